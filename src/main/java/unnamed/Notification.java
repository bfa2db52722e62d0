package unnamed;

/**
 * One message for the notices screen.
 */
public final class Notification {
    /** Heading, drawn bold in the colour given by color. */
    String title;
    /** Body text. */
    String text;
    /** 1 error (red), 2 information (green), -1 none. */
    int color = -1;
    /** Screen id to go to afterwards; -1 closes the message on any key. */
    int command = -1;
    /** Soft-key set 0..3: plain, yes/no, buy/details/retry, link/dismiss. */
    int type;
    /** Link opened by the link soft key. */
    String url;
    /** Caption of the link soft key. */
    String label;
    /** Details under the body, such as an update's changes and size. */
    String subtitle;
    /** Link caption shown in blue at the bottom. */
    String footer;
}
