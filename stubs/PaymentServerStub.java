/*
 * STAND-IN for the payment server, which cannot be had here: a small plain-JDK HTTP server that
 * answers the SDK's five requests by funcCode, so that the SDK's own code runs end to end.
 * It is not the real server and does no real payment:
 * - 101004 init: the JSON data file as it stands (order, remembered card, bank tabs).
 * - 100009 card BIN: the card number comes RSA-encrypted for a key it lacks, so it answers the
 *   bank id and card type of its settings (binBankId, binCardType).
 * - 101002 send SMS: makes a 4-digit code and prints it as the SMS; 100008 verify SMS compares.
 * - 102001 pay: answers unpaid; only a test's own call to setPays(true) makes it pay.
 * Run alone: java stubs/PaymentServerStub.java [port] [data file]
 * (defaults 18080, the port of ump_server_url, and stubs/payment-data.json).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PaymentServerStub {
	private final HttpServer server;
	private final Path dataFile;
	private final SecureRandom random = new SecureRandom();
	/** The SMS codes sent, by phone number. */
	private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	private volatile boolean pays;
	/** The form of the last request, for tests to see what the SDK sent. */
	public volatile Map<String, String> lastRequest;
	/** What the card BIN query answers. */
	public volatile String binBankId = "0308";
	public volatile String binCardType = "1";

	public PaymentServerStub(int port, Path dataFile) throws IOException {
		this.dataFile = dataFile;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Only a test may make the stand-in pay; by default every payment stays unpaid. */
	public void setPays(boolean pays) {
		this.pays = pays;
	}

	/** The last SMS code sent to the phone, as the user would read it. */
	public String smsCode(String mobileId) {
		return smsCodes.get(mobileId);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		lastRequest = form;
		String answer;
		switch (form.getOrDefault("funcCode", "")) {
		case "101004":
			answer = Files.readString(dataFile, StandardCharsets.UTF_8);
			break;
		case "100009":
			answer = "{\"retCode\":\"0000\",\"retMsg\":\"成功\",\"binBankId\":\"" + binBankId + "\",\"cardType\":\"" + binCardType + "\"}";
			break;
		case "101002":
			String code = String.format("%04d", random.nextInt(10000));
			smsCodes.put(form.get("mobileId"), code);
			System.out.println("[SMS to " + form.get("mobileId") + "] 您的验证码是 " + code);
			answer = result("0000", "成功");
			break;
		case "100008":
			boolean right = form.get("verifyCode") != null && form.get("verifyCode").equals(smsCodes.get(form.get("mobileId")));
			answer = right ? result("0000", "成功") : result("1001", "短信验证码错误，请重新输入");
			break;
		case "102001":
			answer = pays ? result("0000", "支付成功") : result("2001", "订单未支付：测试服务器不收款");
			break;
		default:
			answer = result("9999", "无法识别的请求");
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String result(String code, String msg) {
		return "{\"retCode\":\"" + code + "\",\"retMsg\":\"" + msg + "\"}";
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/payment-data.json");
		new PaymentServerStub(port, data).start();
		System.out.println("Payment server stand-in on http://127.0.0.1:" + port + "/ with " + data);
	}
}
