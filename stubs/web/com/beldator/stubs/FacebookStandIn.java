package com.beldator.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for Facebook's sign-in dialog and graph servers, for runs and tests only: it registers
 * /dialog/ and /graph/ on a WebStandIn's server. The sign-in dialog (/dialog/oauth) signs the user
 * in at once and redirects to the redirect_uri with a token it issues; the graph answers `me`
 * with the user id of an issued token and stores the message and photo bytes that `<id>/photos`
 * and `<id>/feed` get, answering a new id. A token it did not issue gets an error answer.
 */
public class FacebookStandIn {

	/** A stored post: the user id it went to, its message and its photo bytes (null on a feed post). */
	public static class Post {
		public final String id, userId, message;
		public final byte[] photo;

		Post(String id, String userId, String message, byte[] photo) {
			this.id = id;
			this.userId = userId;
			this.message = message;
			this.photo = photo;
		}
	}

	/** The id of the user who signs in. */
	public static final String USER_ID = "100001";
	/** Issued tokens and the user id each belongs to. */
	public final Map<String, String> tokens = new ConcurrentHashMap<>();
	public final List<Post> posts = new CopyOnWriteArrayList<>();
	private final AtomicLong nextId = new AtomicLong(200000);

	public FacebookStandIn(WebStandIn web) {
		web.server.createContext("/dialog/oauth", this::dialog);
		web.server.createContext("/graph/", this::graph);
	}

	private void dialog(HttpExchange exchange) throws IOException {
		Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
		String token = "T" + nextId.incrementAndGet();
		tokens.put(token, USER_ID);
		// Unlike Facebook's dialog, which checks the app's client_id and its registered
		// redirect_uri, this one accepts any values and puts the token in the fragment of whatever
		// redirect_uri it was given.
		exchange.getResponseHeaders().add("Location", params.get("redirect_uri") + "#access_token=" + token + "&expires_in=0");
		WebStandIn.reply(exchange, 302, "");
	}

	private void graph(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/graph/".length());
		Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
		byte[] photo = null;
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = WebStandIn.readBody(exchange);
		if (type != null && type.startsWith("multipart/form-data")) {
			photo = multipart(body, type.substring(type.indexOf("boundary=") + 9), params);
		} else {
			params.putAll(query(new String(body, StandardCharsets.UTF_8)));
		}
		// Only the query and body are searched for access_token; the Graph API also takes a token
		// in the Authorization header, but here such a request gets the 400 error.
		String userId = tokens.get(String.valueOf(params.get("access_token")));
		if (userId == null) {
			WebStandIn.reply(exchange, 400, "{\"error\":{\"type\":\"OAuthException\",\"message\":\"Invalid OAuth access token.\"}}");
		} else if (path.equals("me")) {
			WebStandIn.reply(exchange, 200, "{\"id\":\"" + userId + "\"}");
		} else if (path.endsWith("/photos") || path.endsWith("/feed")) {
			// The text before the first slash is stored as given, so a post to me/feed keeps "me"
			// as its userId, while the Graph API resolves me to the token's user.
			Post post = new Post(String.valueOf(nextId.incrementAndGet()), path.substring(0, path.indexOf('/')), params.get("message"), photo);
			posts.add(post);
			WebStandIn.reply(exchange, 200, "{\"id\":\"" + post.id + "\"}");
		} else {
			WebStandIn.reply(exchange, 404, "{\"error\":{\"type\":\"GraphMethodException\",\"message\":\"Unknown path " + path + "\"}}");
		}
	}

	private static Map<String, String> query(String text) {
		Map<String, String> params = new HashMap<>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	/** Puts the text parts into params and returns the bytes of the file part, if any. */
	private static byte[] multipart(byte[] body, String boundary, Map<String, String> params) {
		byte[] file = null;
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + boundary)) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			byte[] value = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			int name = head.indexOf("name=\"") + 6;
			if (head.contains("filename=")) {
				file = value;
			} else {
				params.put(head.substring(name, head.indexOf('"', name)), new String(value, StandardCharsets.UTF_8));
			}
		}
		return file;
	}
}
