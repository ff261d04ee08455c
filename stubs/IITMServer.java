/*
 * Stand-in for the IITM data server, which this machine can't reach. It is no part of the app:
 * a small JDK-only HTTP server on 127.0.0.1 that answers the app's POST with the JSON that
 * IITMDataSource reads, built from a readings file (see readings.txt beside it), which it reads
 * again on every request. An area the file lacks gets {}.
 *
 * Start: java stubs/IITMServer.java 8082 stubs/readings.txt
 * The app is pointed at it with -Diitm.url=http://127.0.0.1:8082/AQI/htdocs/IITMData_pollutant.php
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class IITMServer {

	static final String PATH = "/AQI/htdocs/IITMData_pollutant.php";

	static final String[] AQI_PRECAUTIONS = {
			"Air quality is good: enjoy your outdoor activities.",
			"Unusually sensitive people should limit long outdoor exertion.",
			"Limit long outdoor exertion; people with heart or lung disease should stay indoors.",
			"Avoid outdoor activity and keep windows closed.",
			"Stay indoors and avoid all physical activity." };

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("IITM stand-in on http://127.0.0.1:" + args[0] + PATH);
	}

	public static HttpServer start(int port, Path readings) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] body = answer(readings, location(form)).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) ? 200 : 405, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	static String location(String form) {
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && kv[0].equals("location"))
				return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
		}
		return "";
	}

	/** A line of the readings file: area; AQI; pollutant; UVI; pollutant; and the same for tomorrow. */
	static String answer(Path readings, String area) throws IOException {
		for (String line : Files.readAllLines(readings, StandardCharsets.UTF_8)) {
			String[] f = line.split(";");
			if (line.startsWith("#") || f.length != 9 || !f[0].trim().equals(area))
				continue;
			int aqi = Integer.parseInt(f[1].trim()), uvi = Integer.parseInt(f[3].trim());
			int aqiTomorrow = Integer.parseInt(f[5].trim()), uviTomorrow = Integer.parseInt(f[7].trim());
			return "{\"todayAQI\": {\"AQI_index\": " + aqi + ", \"AQI_precautions\": " + quote(aqiPrecaution(aqi))
					+ ", \"aqi_pollutant\": " + quote(f[2].trim()) + "},"
					+ " \"todayUVI\": {\"UVI_index\": " + uvi + ", \"UVI_precautions\": " + quote(uviPrecaution(uvi))
					+ ", \"uvi_pollutant\": " + quote(f[4].trim()) + "},"
					+ " \"tomorrowAQI\": {\"AQI_index_tomorrow\": " + aqiTomorrow + ", \"AQI_precautions_tomorrow\": "
					+ quote(aqiPrecaution(aqiTomorrow)) + ", \"aqi_pollutant_tomorrow\": " + quote(f[6].trim()) + "},"
					+ " \"tomorrowUVI\": {\"UVI_index_tomorrow\": " + uviTomorrow + ", \"UVI_precautions_tomorrow\": "
					+ quote(uviPrecaution(uviTomorrow)) + ", \"uvi_pollutant_tomorrow\": " + quote(f[8].trim()) + "},"
					+ " \"url\": " + quote("http://airquality.example/?location=" + URLEncoder.encode(area, StandardCharsets.UTF_8)) + "}";
		}
		return "{}";
	}

	/** AQI bands of 100, as the app's: good, moderate, poor, very poor, then critical. */
	static String aqiPrecaution(int aqi) {
		return AQI_PRECAUTIONS[Math.max(0, Math.min(aqi / 100, 4))];
	}

	/** UVI bands as the app's: 0-4, 5, 6-7, 8-9, 10 and above. */
	static String uviPrecaution(int uvi) {
		if (uvi <= 4)
			return "Low: no protection needed.";
		if (uvi == 5)
			return "Moderate: wear sunglasses and use sunscreen.";
		if (uvi <= 7)
			return "High: cover up and seek shade at midday.";
		if (uvi <= 9)
			return "Very high: avoid the sun between 11 and 3.";
		return "Extreme: stay indoors at midday.";
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
