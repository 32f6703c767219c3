package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * 广告服务的替身（stand-in），不是真实服务：127.0.0.1上按请求算出应答。
 * 单独运行：java stubs/adserver/AdServer.java [端口]
 */
public class AdServer
{
	/**
	 * 收到的展示上报数
	 */
	public static final AtomicInteger mShows = new AtomicInteger();

	public static final AtomicInteger mNextId = new AtomicInteger(1);

	private static HttpServer mServer = null;

	public static synchronized void main(String[] args) throws IOException
	{
		if(mServer != null)
		{
			return;
		}
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8380), 0);
		mServer.createContext("/ads", exchange ->
		{
			StringJoiner json = new StringJoiner(",", "[", "]");
			for(int i = Integer.parseInt(param(exchange, "count")); i > 0; i--)
			{
				json.add(String.format("{\"pic\":\"http://%1$s/pic?id=%2$d\",\"show\":\"http://%1$s/show?id=%2$d\",\"text\":\"app %3$s channel %4$s ad %2$d\"}",
						exchange.getRequestHeaders().getFirst("Host"), mNextId.getAndIncrement(), param(exchange, "app"), param(exchange, "channel")));
			}
			reply(exchange, json.toString().getBytes("UTF-8"));
		});
		mServer.createContext("/pic", exchange ->
		{
			BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
			image.setRGB(0, 0, Color.HSBtoRGB(Integer.parseInt(param(exchange, "id")) * 0.17f, 0.8f, 0.9f));
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			reply(exchange, png.toByteArray());
		});
		mServer.createContext("/show", exchange ->
		{
			System.out.println("AdServer: show of ad " + param(exchange, "id") + ", shows: " + mShows.incrementAndGet());
			reply(exchange, new byte[0]);
		});
		mServer.start();
	}

	private static String param(HttpExchange exchange, String name)
	{
		for(String pair : exchange.getRequestURI().getQuery().split("&"))
		{
			if(pair.startsWith(name + "="))
			{
				return pair.substring(name.length() + 1);
			}
		}
		return "";
	}

	private static void reply(HttpExchange exchange, byte[] body) throws IOException
	{
		exchange.sendResponseHeaders(200, 0);
		try(OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}
