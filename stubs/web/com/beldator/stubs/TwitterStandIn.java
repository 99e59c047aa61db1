package com.beldator.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for Twitter's servers, which can't be had here: OAuth 1.0a sign-in by PIN and posting a
 * status with or without a picture, for runs and tests only. It registers its paths on a
 * WebStandIn's server; pointTwitter4j() sets the twitter4j.* system properties that make twitter4j
 * call it. Every request must carry a valid HMAC-SHA1 OAuth signature of a known consumer (and of
 * the token it names); access tokens are only given for the PIN shown on the authorize page.
 */
public class TwitterStandIn {

	/** One stored post: its text and the bytes of its picture (null for a text post). */
	public static class Post {
		public final String text;
		public final byte[] image;

		Post(String text, byte[] image) {
			this.text = text;
			this.image = image;
		}
	}

	/** Consumer key to consumer secret of the apps the stand-in knows. */
	public final Map<String, String> consumers = new ConcurrentHashMap<>();
	public final List<Post> posts = new CopyOnWriteArrayList<>();
	public final long userId = 1001;
	public final String screenName = "sketcher";

	private final WebStandIn web;
	private final Random random = new Random();
	/** Request token to {secret, PIN}. */
	private final Map<String, String[]> requestTokens = new ConcurrentHashMap<>();
	/** Access token to secret. */
	private final Map<String, String> accessTokens = new ConcurrentHashMap<>();

	public TwitterStandIn(WebStandIn web) {
		this.web = web;
		web.server.createContext("/oauth/request_token", this::requestToken);
		web.server.createContext("/oauth/authorize", this::authorize);
		web.server.createContext("/oauth/access_token", this::accessToken);
		web.server.createContext("/1.1/statuses/", this::update);
	}

	/** Points twitter4j's REST and OAuth URLs at this stand-in. */
	public void pointTwitter4j() {
		System.setProperty("twitter4j.restBaseURL", web.url("/1.1/"));
		System.setProperty("twitter4j.oauth.requestTokenURL", web.url("/oauth/request_token"));
		System.setProperty("twitter4j.oauth.authorizationURL", web.url("/oauth/authorize"));
		System.setProperty("twitter4j.oauth.accessTokenURL", web.url("/oauth/access_token"));
	}

	/** Gives an access token as a finished sign-in would: {token, secret, user id, screen name}. */
	public String[] grantAccess() {
		String token = userId + "-" + newToken(), secret = newToken();
		accessTokens.put(token, secret);
		return new String[] {token, secret, String.valueOf(userId), screenName};
	}

	private void requestToken(HttpExchange exchange) throws IOException {
		Map<String, String> oauth = signed(exchange, form(exchange), null);
		if (oauth == null) {
			unauthorized(exchange);
			return;
		}
		String token = newToken(), secret = newToken();
		requestTokens.put(token, new String[] {secret, String.format("%07d", random.nextInt(10000000))});
		WebStandIn.reply(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
	}

	/** The page the sign-in WebView loads: the PIN for the token sits in the element oauth_pin. */
	private void authorize(HttpExchange exchange) throws IOException {
		// The PIN is shown at once for any known request token, whereas Twitter's authorize page
		// first has the user sign in and approve the app.
		String[] request = requestTokens.get(String.valueOf(query(exchange).get("oauth_token")));
		if (request == null) {
			WebStandIn.reply(exchange, 403, "<html><body>Invalid request token.</body></html>");
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		WebStandIn.reply(exchange, 200, "<html><body><div id=\"oauth_pin\"><p><span>Enter this PIN in the app:</span><kbd><code>"
				+ request[1] + "</code></kbd></p></div></body></html>");
	}

	private void accessToken(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(exchange);
		Map<String, String> oauth = signed(exchange, form, requestTokens);
		String[] request = oauth == null ? null : requestTokens.get(oauth.get("oauth_token"));
		String verifier = form.containsKey("oauth_verifier") ? form.get("oauth_verifier") : oauth == null ? null : oauth.get("oauth_verifier");
		if (request == null || !request[1].equals(verifier)) {
			unauthorized(exchange);
			return;
		}
		requestTokens.remove(oauth.get("oauth_token"));
		String[] access = grantAccess();
		WebStandIn.reply(exchange, 200, "oauth_token=" + access[0] + "&oauth_token_secret=" + access[1] + "&user_id=" + access[2] + "&screen_name=" + access[3]);
	}

	/** statuses/update.json (form) and statuses/update_with_media.json (multipart with media[]). */
	private void update(HttpExchange exchange) throws IOException {
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		byte[] body = WebStandIn.readBody(exchange);
		Map<String, byte[]> parts = new TreeMap<>();
		Map<String, String> form = new TreeMap<>();
		if (type.startsWith("multipart/form-data")) {
			parts = multipart(body, type.substring(type.indexOf("boundary=") + 9));
		} else {
			form = decode(new String(body, StandardCharsets.UTF_8));
			for (Map.Entry<String, String> entry : form.entrySet())
				parts.put(entry.getKey(), entry.getValue().getBytes(StandardCharsets.UTF_8));
		}
		String path = exchange.getRequestURI().getPath();
		boolean media = path.endsWith("/update_with_media.json");
		if (!media && !path.endsWith("/update.json")) {
			WebStandIn.reply(exchange, 404, "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
			return;
		}
		if (signed(exchange, form, accessTokens) == null) {
			unauthorized(exchange);
			return;
		}
		if (!parts.containsKey("status") || (media && !parts.containsKey("media[]"))) {
			WebStandIn.reply(exchange, 400, "{\"errors\":[{\"code\":44,\"message\":\"Missing status or media.\"}]}");
			return;
		}
		// Twitter rejects a status that repeats the previous one or runs too long; here any text
		// is stored, repeats and long ones included.
		String text = new String(parts.get("status"), StandardCharsets.UTF_8);
		posts.add(new Post(text, media ? parts.get("media[]") : null));
		SimpleDateFormat date = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		date.setTimeZone(TimeZone.getTimeZone("UTC"));
		String created = "\"created_at\":\"" + date.format(new Date()) + "\"";
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		// The id is the count of posts so far, so it starts at 1, and the user object carries only
		// id, id_str, screen_name and created_at, far fewer fields than Twitter returns.
		WebStandIn.reply(exchange, 200, "{" + created + ",\"id\":" + posts.size() + ",\"id_str\":\"" + posts.size() + "\",\"text\":" + quote(text)
				+ ",\"user\":{\"id\":" + userId + ",\"id_str\":\"" + userId + "\",\"screen_name\":\"" + screenName + "\"," + created + "}}");
	}

	/**
	 * The request's OAuth parameters when its signature is right for a known consumer and, with
	 * tokens given, for a token among them (its secret as the second key); else null.
	 */
	private Map<String, String> signed(HttpExchange exchange, Map<String, String> form, Map<String, ?> tokens) {
		// Unlike Twitter, the OAuth timestamp and nonce are never checked, so a request sent again
		// unchanged passes again; on an update it is stored a second time.
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header == null || !header.startsWith("OAuth "))
			return null;
		Map<String, String> oauth = new TreeMap<>();
		Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header);
		while (m.find())
			oauth.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
		String consumerSecret = consumers.get(String.valueOf(oauth.get("oauth_consumer_key")));
		String tokenSecret = "";
		if (tokens != null) {
			Object secret = tokens.get(String.valueOf(oauth.get("oauth_token")));
			tokenSecret = secret instanceof String[] ? ((String[]) secret)[0] : (String) secret;
		}
		if (consumerSecret == null || tokenSecret == null)
			return null;
		List<String[]> params = new ArrayList<>();
		for (Map.Entry<String, String> entry : oauth.entrySet())
			if (!entry.getKey().equals("oauth_signature") && !entry.getKey().equals("realm"))
				params.add(new String[] {entry.getKey(), entry.getValue()});
		for (Map<String, String> more : List.of(form, query(exchange)))
			for (Map.Entry<String, String> entry : more.entrySet())
				params.add(new String[] {entry.getKey(), entry.getValue()});
		params.sort((a, b) -> a[0].equals(b[0]) ? a[1].compareTo(b[1]) : a[0].compareTo(b[0]));
		StringBuilder normal = new StringBuilder();
		for (String[] p : params)
			normal.append(normal.length() == 0 ? "" : "&").append(encode(p[0])).append('=').append(encode(p[1]));
		String base = exchange.getRequestMethod() + "&" + encode(web.url(exchange.getRequestURI().getRawPath())) + "&" + encode(normal.toString());
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec((encode(consumerSecret) + "&" + encode(tokenSecret)).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			String expected = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
			return expected.equals(oauth.get("oauth_signature")) ? oauth : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		return decode(new String(WebStandIn.readBody(exchange), StandardCharsets.UTF_8));
	}

	private static Map<String, String> query(HttpExchange exchange) {
		return decode(exchange.getRequestURI().getRawQuery());
	}

	private static Map<String, String> decode(String pairs) {
		Map<String, String> map = new TreeMap<>();
		if (pairs != null && !pairs.isEmpty())
			for (String pair : pairs.split("&")) {
				int eq = pair.indexOf('=');
				map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return map;
	}

	/** The parts of a multipart/form-data body by their name, as bytes. */
	private static Map<String, byte[]> multipart(byte[] body, String boundary) {
		Map<String, byte[]> parts = new TreeMap<>();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
			if (name.find())
				parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
		}
		return parts;
	}

	/** Percent-encoding as OAuth 1.0a signs it (RFC 3986). */
	private static String encode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	private static String quote(String s) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : s.toCharArray())
			out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return out.append('"').toString();
	}

	private String newToken() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	private static void unauthorized(HttpExchange exchange) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		WebStandIn.reply(exchange, 401, "{\"errors\":[{\"code\":32,\"message\":\"Could not authenticate you.\"}]}");
	}
}
