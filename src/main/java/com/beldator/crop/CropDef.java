/*
 * Holds the Korean text for a prompt that asks whether to end image editing, and for its confirm
 * and cancel buttons.
 */
package com.beldator.crop;

public class CropDef {
	public static final String STR_CLOSE_APP = "이미지 편집을 종료 하시겠습니까?";
	public static final String STR_BT_CONFIRM = "확인";
	public static final String STR_BT_CANCEL = "취소";
}
