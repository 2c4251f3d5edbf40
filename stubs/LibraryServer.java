/*
 * Serves a library catalogue site over local HTTP, computing each page from '|'-separated rows
 * that the constructor reads once and groups by their first field. One context takes every
 * request: a RuntimeException in handling becomes a 500 with its text, and the rest is dispatched
 * by path. A client must first fetch the captcha, which opens a session holding the drawn code and
 * two tokens and sets the session cookie. It then posts the login form echoing those tokens with
 * the code, user name and password. Success drops the session and maps a fresh auth cookie to the
 * reader, which the two user pages require; without it they redirect to the login page. The
 * ranking, search and book pages need no login and look rows up by a linear scan of the loaded
 * data on each call.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the library's catalogue site, which can't be had here. It serves the pages the app
 * calls, computed from a small data file (books, copies, readers, loans; see stubs/library.txt),
 * shaped as the app's parsers read them: the captcha with its session cookie, the login form and
 * its check, the reader's record and past loans behind the login cookie, the books ranked by
 * loans, the title search and one book's page with its copies.
 *
 * Run: java stubs/LibraryServer.java [port] [data file], then point the app's system property
 * library.url at http://127.0.0.1:port/
 */
public class LibraryServer {
	private static final String ERR_ID = "ctl00_ContentPlaceHolder1_lblErr_Lib";
	private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	private final SecureRandom random = new SecureRandom();
	// kind ("book", "copy", "reader", "loan") -> rows of '|'-separated fields
	private final Map<String, List<String[]>> data = new HashMap<>();
	// session id -> captcha code, __VIEWSTATE, __EVENTVALIDATION
	private final Map<String, String[]> sessions = new ConcurrentHashMap<>();
	// login cookie -> reader id
	private final Map<String, String> logins = new ConcurrentHashMap<>();
	private volatile String lastCode;
	private HttpServer server;

	public LibraryServer(Path dataFile) throws IOException {
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				String[] f = line.split("\\|", -1);
				data.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
			}
		}
	}

	public static void main(String[] args) throws IOException {
		LibraryServer s = new LibraryServer(Paths.get(args.length > 1 ? args[1] : "stubs/library.txt"));
		s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("library stand-in on http://127.0.0.1:" + s.port() + "/");
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			try {
				handle(ex);
			} catch (RuntimeException e) {
				e.printStackTrace();
				send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The code drawn into the newest captcha. */
	public String captcha() {
		return lastCode;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> cookies = cookies(ex);
		String reader = logins.get(cookies.getOrDefault(".ASPXAUTH", ""));
		switch (path) {
		case "/gencheckcode.aspx":
			captcha(ex);
			return;
		case "/login.aspx":
			login(ex, cookies.get("ASP.NET_SessionId"));
			return;
		case "/user/userinfo.aspx":
		case "/user/bookborrowedhistory.aspx":
			if (reader == null) {
				ex.getResponseHeaders().add("Location", "/login.aspx?ReturnUrl=" + path);
				send(ex, 302, "text/html", new byte[0]);
			} else {
				html(ex, 200, path.endsWith("userinfo.aspx") ? userInfo(reader) : history(reader));
			}
			return;
		case "/user_score_rank.aspx":
			html(ex, 200, hotBooks());
			return;
		case "/searchresult.aspx":
			html(ex, 200, search(query(ex.getRequestURI().getRawQuery(), "GBK")));
			return;
		case "/bookinfo.aspx":
			// an unknown book falls through to 404
			String[] book = row("book", 1, query(ex.getRequestURI().getRawQuery(), "UTF-8").get("ctrlno"));
			if (book != null) {
				html(ex, 200, bookPage(book));
				return;
			}
		default:
			html(ex, 404, "<html><body>not found</body></html>");
		}
	}

	// a new session with a new code, drawn into a PNG
	private void captcha(HttpExchange ex) throws IOException {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
		}
		String session = token();
		sessions.put(session, new String[] { code.toString(), token(), token() });
		lastCode = code.toString();
		System.out.println("captcha " + code + " for session " + session);
		BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 30);
		g.setColor(Color.BLUE);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
		g.drawString(lastCode, 10, 22);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		ex.getResponseHeaders().add("Set-Cookie", "ASP.NET_SessionId=" + session + "; path=/");
		send(ex, 200, "image/png", png.toByteArray());
	}

	private void login(HttpExchange ex, String sessionId) throws IOException {
		String[] session = sessionId == null ? null : sessions.get(sessionId);
		String error = "";
		if ("POST".equals(ex.getRequestMethod())) {
			Map<String, String> form = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
			String[] reader = row("reader", 1, form.get("username"));
			if (session == null || !session[1].equals(form.get("__VIEWSTATE"))
					|| !session[2].equals(form.get("__EVENTVALIDATION"))) {
				error = "页面已过期，请刷新验证码后重试";
			} else if (!session[0].equalsIgnoreCase(form.getOrDefault("checkcode", ""))) {
				error = "验证码错误";
			} else if (reader == null || !reader[2].equals(form.get("password"))) {
				error = "用户名或密码错误";
			} else {
				String auth = token();
				logins.put(auth, reader[1]);
				sessions.remove(sessionId);
				ex.getResponseHeaders().add("Set-Cookie", ".ASPXAUTH=" + auth + "; path=/; HttpOnly");
				ex.getResponseHeaders().add("Location", "/user/userinfo.aspx");
				send(ex, 302, "text/html", new byte[0]);
				return;
			}
		}
		String[] state = session == null ? new String[] { "", token(), token() } : session;
		html(ex, 200, "<html><body><form name=\"aspnetForm\" method=\"post\" action=\"login.aspx\">"
				+ "<input type=\"hidden\" name=\"__VIEWSTATE\" id=\"__VIEWSTATE\" value=\"" + state[1] + "\"/>"
				+ "<input type=\"hidden\" name=\"__EVENTVALIDATION\" id=\"__EVENTVALIDATION\" value=\"" + state[2] + "\"/>"
				+ "<input name=\"username\"/><input name=\"password\" type=\"password\"/><input name=\"checkcode\"/>"
				+ "<img src=\"gencheckcode.aspx\"/><span id=\"" + ERR_ID + "\">" + error + "</span></form></body></html>");
	}

	// reader: id|password|name|type|unit|state|phone|note|email
	private String userInfo(String id) {
		String[] r = row("reader", 1, id);
		List<String[]> loans = rows("loan", 1, id);
		long out = loans.stream().filter(l -> l[4].isEmpty()).count();
		String[][] lines = { { "证件号", r[1] }, { "姓名", r[3] }, { "读者类型", r[4] }, { "单位", r[5] },
				{ "状态", r[6] }, { "当前借阅", String.valueOf(out) }, { "电话", r[7] }, { "备注", r[8] },
				{ "Email", r[9] }, { "累计借阅", String.valueOf(loans.size()) }, { "登录名", r[1] } };
		StringBuilder sb = new StringBuilder("<html><body><div id=\"userInfoContent\">");
		for (String[] line : lines) {
			sb.append("<div class=\"infoline\"><div class=\"infoleft\">").append(line[0])
					.append("</div><div class=\"inforight\">").append(esc(line[1])).append("</div></div>");
		}
		return sb.append("</div></body></html>").toString();
	}

	// the reader's returned loans: lent, returned, title, copy type, accession number
	private String history(String id) {
		StringBuilder sb = new StringBuilder("<html><body><table><tr><th>借阅日期</th><th>归还日期</th>"
				+ "<th>题名</th><th>类型</th><th>登录号</th></tr>");
		for (String[] loan : rows("loan", 1, id)) {
			if (!loan[4].isEmpty()) {
				String[] copy = row("copy", 2, loan[2]);
				String[] book = row("book", 1, copy[1]);
				sb.append(tr(loan[3], loan[4], link("../", book), copy[4], loan[2]));
			}
		}
		return sb.append("</table></body></html>").toString();
	}

	// books ranked by their number of loans
	private String hotBooks() {
		List<String[]> ranked = data.getOrDefault("book", List.of()).stream()
				.filter(b -> loanCount(b) > 0)
				.sorted((a, b) -> Long.compare(loanCount(b), loanCount(a))).collect(Collectors.toList());
		StringBuilder sb = new StringBuilder("<html><body><table class=\"tb\"><tr><th>排名</th><th>题名</th>"
				+ "<th>责任者</th><th>出版者</th><th>出版年</th><th>索书号</th><th>借阅次数</th><th>相关资源</th></tr>");
		for (int i = 0; i < ranked.size(); i++) {
			String[] b = ranked.get(i);
			sb.append(tr(String.valueOf(i + 1), link("", b), b[3], b[4], b[5], b[6], String.valueOf(loanCount(b)), ""));
		}
		return sb.append("</table></body></html>").toString();
	}

	// titles holding every word of anywords, page by page
	private String search(Map<String, String> q) {
		String[] words = q.getOrDefault("anywords", "").toLowerCase().trim().split("\\s+");
		List<String[]> found = data.getOrDefault("book", List.of()).stream()
				.filter(b -> Arrays.stream(words).allMatch(w -> b[2].toLowerCase().contains(w)))
				.collect(Collectors.toList());
		int page = Integer.parseInt(q.getOrDefault("page", "1"));
		int size = Integer.parseInt(q.getOrDefault("dp", "20"));
		StringBuilder sb = new StringBuilder("<html><body>共<span id=\"ctl00_ContentPlaceHolder1_countlbl\">"
				+ found.size() + "</span>条<table class=\"tb\"><tr><th>序号</th><th>题名</th><th>责任者</th>"
				+ "<th>出版者</th><th>出版年</th><th>索书号</th><th>馆藏</th><th>可借</th><th>相关资源</th></tr>");
		for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
			String[] b = found.get(i);
			List<String[]> copies = rows("copy", 1, b[1]);
			long free = copies.stream().filter(c -> !onLoan(c)).count();
			sb.append(tr(String.valueOf(i + 1), link("", b), b[3], b[4], b[5], b[6],
					String.valueOf(copies.size()), String.valueOf(free), ""));
		}
		return sb.append("</table></body></html>").toString();
	}

	// book: id|title|author|publisher|year|call number|intro; copy: book|accession|location|type
	private String bookPage(String[] b) {
		List<String[]> copies = rows("copy", 1, b[1]);
		StringBuilder sb = new StringBuilder("<html><body><span id=\"ctl00_ContentPlaceHolder1_bookcardinfolbl\">")
				.append(esc(b[2])).append(" / ").append(esc(b[3])).append("<br>出版: <a>").append(esc(b[4]))
				.append("</a>, ").append(b[5]).append("<br>索书号: ").append(esc(b[6])).append("<br>馆藏: ")
				.append(copies.size()).append(" 册<br>").append(esc(b[7])).append("</span><div id=\"bardiv\"><div>"
				+ "<table><thead><tr><th>馆藏地点</th><th>索书号</th><th>登录号</th><th>卷期</th><th>年代</th>"
				+ "<th>状态</th><th>类型</th></tr></thead><tbody>");
		for (String[] c : copies) {
			sb.append(tr(c[3], b[6], c[2], "", b[5], onLoan(c) ? "借出" : "在架", c[4]));
		}
		return sb.append("</tbody></table></div></div></body></html>").toString();
	}

	private long loanCount(String[] book) {
		return rows("copy", 1, book[1]).stream().mapToLong(c -> rows("loan", 2, c[2]).size()).sum();
	}

	// loan: reader|accession|lent|returned (empty while out)
	private boolean onLoan(String[] copy) {
		return rows("loan", 2, copy[2]).stream().anyMatch(l -> l[4].isEmpty());
	}

	private List<String[]> rows(String kind, int field, String value) {
		return data.getOrDefault(kind, List.of()).stream().filter(r -> r[field].equals(value)).collect(Collectors.toList());
	}

	private String[] row(String kind, int field, String value) {
		List<String[]> found = rows(kind, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	private static String link(String prefix, String[] book) {
		return "<a href=\"" + prefix + "bookinfo.aspx?ctrlno=" + book[1] + "\">" + esc(book[2]) + "</a>";
	}

	private static String tr(String... cells) {
		StringBuilder sb = new StringBuilder("<tr>");
		for (String cell : cells) {
			sb.append("<td>").append(cell.startsWith("<a ") ? cell : esc(cell)).append("</td>");
		}
		return sb.append("</tr>").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private String token() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
	}

	private static Map<String, String> cookies(HttpExchange ex) {
		Map<String, String> cookies = new HashMap<>();
		for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
			for (String part : header.split(";")) {
				int eq = part.indexOf('=');
				if (eq > 0) {
					cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
				}
			}
		}
		return cookies;
	}

	private static Map<String, String> query(String raw, String charset) {
		Map<String, String> q = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(URLDecoder.decode(pair.substring(0, eq), Charset.forName(charset)),
						URLDecoder.decode(pair.substring(eq + 1), Charset.forName(charset)));
			}
		}
		return q;
	}

	private static void html(HttpExchange ex, int status, String html) throws IOException {
		send(ex, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
