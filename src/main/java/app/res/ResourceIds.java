package app.res;

public final class ResourceIds {
    /**
     * Both ids come from the app's R class (values/ids.xml).
     */
    public static final int sizeSmallId = com.talreza.R.id.textHalfSize;
    public static final int sizeLargeId = com.talreza.R.id.textFullSize;
}
