package cart;

import java.io.Serializable;

/**
 * Extra details a caller may pass to the category screen under "key.EXTRA_OBJECT".
 */
public class ExtraDetails implements Serializable {
}
