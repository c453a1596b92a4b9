/*
 * Stand-in for the postal code site that the lookup screen reads (the real site can't be reached
 * here). It serves this machine only: GET /<query>__youbian/, also in the absolute form that a
 * client sends to its HTTP proxy, answers a page whose first ul.list has one li per place in the
 * table below that matches the decoded query (a postal code matches whole, a place name matches
 * part of a place), its fields parted by two full-width spaces; with no match the page has no list.
 *
 * Run: java stubs/site/PostalcodeSite.java <port>
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class PostalcodeSite {
	private static final String SUFFIX = "__youbian/";

	/** Postal code, place, telephone area code. */
	private static final String[][] PLACES = {
			{ "100000", "北京市", "010" },
			{ "100080", "北京市海淀区", "010" },
			{ "200000", "上海市", "021" },
			{ "300000", "天津市", "022" },
			{ "510000", "广东省广州市", "020" },
			{ "518000", "广东省深圳市", "0755" },
			{ "310000", "浙江省杭州市", "0571" },
			{ "210000", "江苏省南京市", "025" },
			{ "610000", "四川省成都市", "028" } };

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(
				InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", PostalcodeSite::answer);
		server.start();
		return server;
	}

	static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String items = "";

		if (path.endsWith(SUFFIX)) {
			String query = path.substring(1, path.length() - SUFFIX.length());

			for (String[] place : PLACES) {
				if (!query.isEmpty()
						&& (place[0].equals(query) || place[1].contains(query))) {
					items += "<li>邮编：" + place[0] + "　　地区：" + place[1]
							+ "　　区号：" + place[2] + "</li>";
				}
			}
		}

		byte[] body = (items.isEmpty() ? "<html><body>未找到</body></html>"
				: "<html><body><ul class=\"list\">" + items
						+ "</ul></body></html>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		start(port);
		System.out.println("Postal code site stand-in on 127.0.0.1:" + port);
	}
}
