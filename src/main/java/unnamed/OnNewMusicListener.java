package unnamed;

/** Told by MusicPlayManager when a new song has started playing. */
public interface OnNewMusicListener {
	void onNewMusic();
}
