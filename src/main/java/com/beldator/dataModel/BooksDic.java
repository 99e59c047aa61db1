/*
 * Holds one book's id, cover image number, title and creation-date text, with a copy constructor
 * that duplicates all four fields.
 */
package com.beldator.dataModel;

public class BooksDic {

	public long		bookId;
	public int		bcover;			/*표지커버 이미지 번호 */
	public String	title;
	public String	cDate;

	public BooksDic()
	{
		super();
	}


	public BooksDic(BooksDic Obj)
	{
		this.bookId = Obj.bookId;
		this.title  = Obj.title;
		this.bcover = Obj.bcover;
		this.cDate = Obj.cDate;
	}


	public BooksDic(long bId, String title, int iCov, String cDate)
	{
		this.bookId = bId;
		this.title  = title;
		this.bcover  = iCov;
		this.cDate   = cDate;
	}

}
