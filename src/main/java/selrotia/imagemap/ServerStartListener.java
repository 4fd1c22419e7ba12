/*
 * Starts one JDK HttpServer for the web server pane. It keeps the server in a static field shared
 * with ServerStopListener, so a second start only logs a message. Host and port come from the base
 * URL field, and the served folder comes from the document root chooser. The server's threads
 * answer each request in serve, and every log line reaches the output pane on the event thread
 * through AsyncTextTask.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import ts.gui.SwingInvoker;

/**
 * Starts the built-in web server: it serves the files of the document root at the host and port
 * of the base URL. A folder gives its index.html, else a list of its entries. Each request is
 * written to the output of the pane; the pane's status shows WSRUN.
 */
class ServerStartListener implements ActionListener
{
	/** The running server, null while none runs. */
	static HttpServer server;

	final ImageMapWebServerPane webServerPane;

	ServerStartListener(ImageMapServerControlPane controlPane, ImageMapWebServerPane webServerPane)
	{
		this.webServerPane = webServerPane;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String url = webServerPane.urlField.getText().trim();
		File root = new File(webServerPane.docRootChooser.getDirectory());
		// Checked before anything is created, so a running server is left untouched.
		if (server != null)
		{
			log("Web-Server läuft bereits: " + url);
			return;
		}
		try
		{
			URI uri = URI.create(url);
			HttpServer httpServer = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 80), 0);
			httpServer.createContext("/", exchange -> serve(exchange, root.getCanonicalFile()));
			httpServer.start();
			// Set only after start succeeds, so a failed start leaves null and can be retried.
			server = httpServer;
			log("Web-Server gestartet: " + url + " -> " + root);
			webServerPane.propertyChange(new PropertyChangeEvent(this, "WSRUN", null, url));
		}
		catch (Exception ex)
		{
			log("ERR: Web-Server: " + url + ": " + ex);
		}
	}

	private void serve(HttpExchange exchange, File root) throws IOException
	{
		String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
		File file = new File(root, path).getCanonicalFile();
		// 404 when the file is missing or its canonical path lies outside the root, e.g. "/../x".
		int status = file.exists() && file.toPath().startsWith(root.toPath()) ? 200 : 404;
		byte[] body = ("404 Not Found: " + path).getBytes(StandardCharsets.UTF_8);
		String type = "text/html; charset=UTF-8";
		// A folder with an index.html is served as that file.
		if (status == 200 && file.isDirectory() && new File(file, "index.html").isFile())
			file = new File(file, "index.html");
		if (status == 200 && file.isDirectory())
		{
			String rawPath = exchange.getRequestURI().getRawPath();
			// The base ends in '/' so the relative entry links resolve inside the folder, e.g.
			// "/docs" gives base "/docs/".
			StringBuilder sb = new StringBuilder("<html><head><base href=\"" + rawPath + (rawPath.endsWith("/") ? "" : "/") + "\"></head><body><h3>" + path + "</h3><ul>");
			String[] names = file.list();
			Arrays.sort(names);
			for (String name : names)
				sb.append("<li><a href=\"").append(ImageMap_Util.toWebPath(name)).append(new File(file, name).isDirectory() ? "/" : "").append("\">").append(name).append("</a></li>");
			body = sb.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
		}
		else if (status == 200)
		{
			body = Files.readAllBytes(file.toPath());
			// guessContentTypeFromName may give null; then the Content-Type header is not set
			// below.
			type = path.endsWith(".css") ? "text/css" : path.endsWith(".js") ? "text/javascript" : URLConnection.guessContentTypeFromName(file.getName());
		}
		if (type != null)
			exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
		// Logs the status and the decoded path, e.g. "200 /index.html".
		SwingInvoker.invokeLater(new AsyncTextTask(webServerPane, status + " " + path));
	}

	private void log(String text)
	{
		SwingInvoker.invokeLater(new AsyncTextTask(webServerPane, text));
	}
}
