/*
 * Small working replacement for the quote web service, which can't be had here. It serves the
 * quotes of stubs/quotes.json over HTTP on this machine: GET /quotes?after=N answers the JSON
 * array of those whose QuoteId is above N, in the file's order.
 * Alone: mvn -q test-compile exec:exec -Dstart.main=stubs.QuoteServer  (port 8089)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class QuoteServer {
	public static void main(String[] args) throws Exception {
		start(URI.create("http://localhost:8089/"));
		System.out.println("Quote server on http://localhost:8089/quotes?after=0");
	}

	/** Serves the quotes on the host and port of the given address. */
	public static HttpServer start(URI address) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(address.getHost(), address.getPort()), 0);
		server.createContext("/quotes", QuoteServer::answer);
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange) throws IOException {
		try {
			String query = exchange.getRequestURI().getQuery();
			int after = Integer.parseInt(query.substring(query.indexOf("after=") + 6));
			JSONArray quotes = new JSONArray(new String(
					Files.readAllBytes(Paths.get("stubs/quotes.json")), StandardCharsets.UTF_8));
			JSONArray answer = new JSONArray();
			for (int i = 0; i < quotes.length(); i++) {
				JSONObject quote = quotes.getJSONObject(i);
				if (quote.getInt("QuoteId") > after)
					answer.put(quote);
			}
			send(exchange, 200, answer.toString());
		} catch (RuntimeException | org.json.JSONException e) {
			send(exchange, 400, "[]");
		}
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
