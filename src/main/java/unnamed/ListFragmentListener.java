package unnamed;

/**
 * Implemented by the host of the result tabs (SearchResultActivity).
 */
public interface ListFragmentListener {
}
