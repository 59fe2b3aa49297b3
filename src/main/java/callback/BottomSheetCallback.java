package callback;

/**
 * Callback a screen may hand to its bottom sheets (KYC, WhatsApp, PG limit). Every caller passes
 * null and the sheets call nothing on it.
 */
public interface BottomSheetCallback {
}
