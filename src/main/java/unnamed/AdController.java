package unnamed;

/**
 * An ad the screen holds; destroy() releases it.
 */
public class AdController {
    public void destroy() {
    }
}
