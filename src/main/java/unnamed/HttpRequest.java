/*
 * Runs HTTP GET and form POST requests off the main thread on TaskManager's executor, then posts
 * the outcome to the main looper. There the handler gets either onFailure or onSuccess with the
 * status code and body. get appends the query to the url, while send writes it as a URL-encoded
 * body.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.brinedor.http.RequestParams;
import com.brinedor.http.ResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET and POST requests on TaskManager's executor; the handler hears the answer on the main thread.
 */
public class HttpRequest {
	/**
	 * Connect timeout in milliseconds, read by each request when it runs; no read timeout is set.
	 */
	private int connectTimeout = 15000;

	public void setConnectTimeout(int ms) {
		connectTimeout = ms;
	}

	public void get(String url, RequestParams params, ResponseHandler handler) {
		request(params == null ? url : url + "?" + params.toQuery(), null, handler);
	}

	public void send(String url, RequestParams params, ResponseHandler handler) {
		// A non-null form, even an empty one, is what makes request write a body, so send always
		// issues a POST.
		request(url, params == null ? "" : params.toQuery(), handler);
	}

	/** Reads the stream to its end as UTF-8 text and closes it. */
	static String readText(InputStream in) throws IOException {
		try (InputStream stream = in) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// The loop ends when read returns -1 at the end of the stream, since the test is n >
			// 0.
			for (int n; (n = stream.read(buffer)) > 0; ) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toString("UTF-8");
		}
	}

	private void request(final String url, final String form, final ResponseHandler handler) {
		TaskManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				Exception error = null;
				int code = 0;
				String body = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(connectTimeout);
					// setDoOutput(true) turns the connection into a POST; get passes a null form
					// and stays a GET.
					if (form != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						out.write(form.getBytes("UTF-8"));
						out.close();
					}
					code = conn.getResponseCode();
					// Any status of 400 or above is raised as an error, so the handler hears
					// onFailure and never gets onSuccess with an error body.
					if (code >= 400) {
						throw new IOException("HTTP " + code);
					}
					body = readText(conn.getInputStream());
				} catch (Exception e) {
					error = e;
				}
				// The results are copied into final locals so the main-thread Runnable can capture
				// them.
				final int status = code;
				final String text = body;
				final Exception failure = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (failure != null) {
							handler.onFailure(failure);
						} else {
							handler.onSuccess(status, text);
						}
					}
				});
			}
		});
	}
}
