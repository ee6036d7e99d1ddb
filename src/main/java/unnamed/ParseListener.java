package unnamed;

import com.brinedor.videoDownloadSimple.MusicModel;

import java.util.List;

/**
 * Result of a ParseTask, on the main thread.
 */
public interface ParseListener {
	void onParseSuccess(String host, List<MusicModel> list);

	void onParseFailed(String url, Exception e);
}
