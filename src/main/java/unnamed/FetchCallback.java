package unnamed;

import com.brinedor.videoDownloadSimple.MusicModel;

import java.util.List;

/**
 * Answer of a search page: the items, or the error (then list is null).
 */
public interface FetchCallback {
    void onFetchResult(List<MusicModel> list, Exception error);
}
