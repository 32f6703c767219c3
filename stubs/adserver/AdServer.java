package adserver;

import com.sun.net.httpserver.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * 广告服务的替身，不是真的服务
 */
public class AdServer
{
	public static final AtomicInteger mShows = new AtomicInteger();

	public static final AtomicInteger mNextId = new AtomicInteger(1);

	private static HttpServer mServer = null;

	public static synchronized void main(String[] args) throws IOException
	{
		if(mServer == null)
		{
			mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 8380), 0);
			mServer.createContext("/", AdServer::handle);
			mServer.start();
		}
	}

	private static void handle(HttpExchange exchange) throws IOException
	{
		String query = exchange.getRequestURI().getQuery();
		String id = query.replaceAll(".*id=", "");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		switch(exchange.getRequestURI().getPath())
		{
		case "/ads":
			StringJoiner json = new StringJoiner(",", "[", "]");
			for(int i = Integer.parseInt(query.replaceAll(".*count=", "")); i > 0; i--)
			{
				json.add(String.format("{\"pic\":\"http://%1$s/pic?id=%2$d\",\"show\":\"http://%1$s/show?id=%2$d\",\"text\":\"app %3$s ad %2$d\"}",
						exchange.getRequestHeaders().getFirst("Host"), mNextId.getAndIncrement(), query.replaceAll("app=(\\w+)&channel=(\\w+).*", "$1 channel $2")));
			}
			body.write(json.toString().getBytes());
			break;
		case "/pic":
			BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
			image.setRGB(0, 0, Integer.parseInt(id) * 0x4F6B2D);
			ImageIO.write(image, "png", body);
			break;
		case "/show":
			System.out.println("AdServer: show " + mShows.incrementAndGet() + ", ad " + id);
		}
		exchange.sendResponseHeaders(200, 0);
		body.writeTo(exchange.getResponseBody());
		exchange.close();
	}
}
