/*
 * Checks a server for application updates on a background thread and queues update notices with
 * the owner. The first wake() starts the worker, which fetches and parses the feed at once. After
 * each pass the worker waits until a later wake() sets wakePending and notifies it. run() hands
 * each product element to parseFeed(), which builds a notice in the current language. setOwner()
 * must be called before a pass can succeed, because both run() and parseFeed() use the owner.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class UpdateChecker implements Runnable {
    /**
     * One shared instance, created on first use by getInstance() without locking.
     */
    private static UpdateChecker instance;
    private AppHost owner;
    /**
     * The worker thread; isStopped() compares the running thread with it.
     */
    private Thread thread = null;
    /**
     * 0 after a good pass; otherwise a code chosen in run() by the kind of failure.
     */
    private int errorCode;
    /** Set by a wake() that came while the worker was not waiting, so the next pass still runs. */
    private boolean wakePending;

    public static final UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }

    public final void run() {
        while (true) {
            // errorCode is reset at the start of every pass, so an earlier failure does not block
            // the success steps.
            errorCode = 0;
            StringBuffer url = new StringBuffer();
            url.setLength(0);
            url.append("http://weather.vendor.example/fcgid/sou.fcg?");
            url.append("protocol=3");
            url.append("&id=");
            url.append("YOUR_APP_ID");
            url.append("&compress=0");
            url.append("&mod=");
            url.append("standart_low_res");
            url.append("&html2plain=1");

            HttpConnection conn = null;
            InputStreamReader reader = null;
            try {
                conn = (HttpConnection) Connector.open(url.toString());
                // Any status other than 200 is handled like an I/O failure.
                if (conn.getResponseCode() != 200) throw new IOException();

                reader = new InputStreamReader(conn.openInputStream(), "UTF-8");

                KXmlParser parser = new KXmlParser();
                parser.setInput(reader);
                int event = parser.getEventType();
                // Pulls events until the end of the document or the closing data tag. Each product
                // start tag is given to parseFeed(), which consumes events up to its own end tag.
                while (event != XmlPullParser.END_DOCUMENT) {
                    isStopped();
                    if (event == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        if (name.equals("product")) {
                            parseFeed(parser);
                        }
                    } else {
                        if (event == XmlPullParser.END_TAG && parser.getName().equals("data")) {
                            break;
                        }
                    }
                    event = parser.next();
                }
            } catch (SecurityException se) {
                errorCode = 5000;
                se.printStackTrace();
            } catch (NullPointerException npe) {
                errorCode = 5001;
                npe.printStackTrace();
            } catch (IOException ioe) {
                errorCode = 5000;
                ioe.printStackTrace();
            } catch (OutOfMemoryError oome) {
                errorCode = 5002;
                oome.printStackTrace();
            } catch (XmlPullParserException xppe) {
                errorCode = 5001;
                xppe.printStackTrace();
            } finally {
                // The reader and the connection are closed on every path; a close error is only
                // printed.
                try {
                    if (reader != null) reader.close();
                    if (conn != null) conn.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }

            isStopped();

            // Only a pass without errors records the forecast time, turns off auto refresh and
            // saves state.
            if (errorCode == 0) {
                WeatherStore.setForecastTime(System.currentTimeMillis());
                WeatherStore.setAutoRefresh(false);
                WeatherStore.saveState();
                // Event 1 (the notices screen) is posted only when a notice is waiting.
                if (owner.notificationCenter.hasPendingMessages()) {
                    owner.goTo(1);
                }
            }

            if (isStopped()) return;
            // The flag is tested and cleared under the same lock that wake() uses. A wake that
            // lands between the pass and the wait is therefore not lost: the worker skips waiting
            // and runs again. An interrupt is printed and also leads to another pass.
            synchronized (this) {
                try {
                    if (!wakePending) {
                        wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                wakePending = false;
            }
            if (isStopped()) break;
        }
    }

    public final void wake() {
        // The first call starts the worker, which runs a pass at once; later calls only signal it.
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        } else {
            synchronized (this) {
                wakePending = true;
                notifyAll();
            }
        }
    }

    /**
     * Returns true when called from any thread other than the one stored in the thread field, so
     * run() returns or breaks only in that case.
     */
    private final boolean isStopped() {
        boolean stop = false;
        synchronized (this) {
            if (Thread.currentThread() != thread) {
                stop = true;
            }
        }
        return stop;
    }

    public final void setOwner(AppHost midlet) {
        owner = midlet;
    }

    // Reads one <product> element and posts an update notice built from the strings
    // of the current language, or of English while the current language is not found.
    private void parseFeed(KXmlParser parser) throws XmlPullParserException, IOException {
        int event = parser.getEventType();

        String currentLang = LocalizedStrings.getCurrentLanguage().getName();
        String link = parser.getAttributeValue(null, "url");
        String description = null;
        String version = parser.getAttributeValue(null, "version");
        String productName = null;
        boolean blockAccepted = false;
        boolean englishAllowed = true;
        Vector changes = new Vector(1, 1);
        boolean collectChanges = false;
        boolean readDescription = false;
        // A missing or non-numeric size counts as 0. The byte count is then turned into whole
        // kilobytes, truncated: 150000 becomes 146.
        String sizeStr = parser.getAttributeValue(null, "size");
        int size = 0;
        if (sizeStr != null) {
            try {
                size = Integer.parseInt(sizeStr);
            } catch (NumberFormatException nfe) {
                // leave 0
            }
        }
        size = (int) (size / 1024.0); // kBytes

        while (event != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            if (event == XmlPullParser.START_TAG) {
                // A strings block is used when its locale is the current language name, or English
                // while no current-language block has been seen. Accepting a block drops the
                // changes gathered so far. Once the current language is found, later English
                // blocks are skipped, and any field the later block does not set keeps its earlier
                // value.
                if (name.equals("strings")) {
                    String locale = parser.getAttributeValue(null, "locale");
                    if (locale != null
                            && (locale.equals(currentLang) || (locale.equals("English") && englishAllowed))) {
                        blockAccepted = true;
                        changes.removeAllElements();
                        if (locale.equals(currentLang)) {
                            englishAllowed = false;
                        }
                    }
                } else if (name.equals("description")) {
                    // The next text event after an accepted description start becomes the
                    // description.
                    if (blockAccepted) {
                        readDescription = true;
                    }
                } else if (name.equals("changes")) {
                    // Each changes element adds at most its next non-empty text event.
                    if (blockAccepted) {
                        collectChanges = true;
                    }
                } else if (name.equals("name") && blockAccepted) {
                    productName = parser.getAttributeValue(null, "text");
                }
            } else if (event == XmlPullParser.END_TAG) {
                if (name.equals("strings")) {
                    blockAccepted = false;
                    collectChanges = false;
                } else if (name.equals("product")) {
                    // build & emit
                    if (description != null) {
                        Notification notice = new Notification();
                        StringBuffer scratch = new StringBuffer();
                        int changesSize = changes.size();
                        // The subtitle lists the changes under a heading, one per line with a
                        // leading space, then a size line. For example, changes A and B with size
                        // 146 give a newline, the heading, A and B each on its own line, then the
                        // jf text, 146 and the fd text.
                        if (changesSize > 0) {
                            scratch.append('\n');
                            scratch.append(LocalizedStrings.localize("Changes"));
                            scratch.append('\n');
                            for (int i = 0; i < changesSize; i++) {
                                scratch.append(' ');
                                scratch.append(changes.elementAt(i));
                                scratch.append('\n');
                            }
                            scratch.append(LocalizedStrings.localize("jf"));
                            scratch.append(' ');
                            scratch.append(size);
                            scratch.append(' ');
                            scratch.append(LocalizedStrings.localize("fd"));
                            notice.subtitle = scratch.toString();
                        }
                        // The name and version are joined with a space and put into the single
                        // placeholder of the zf format.
                        if (productName != null && version != null) {
                            String fmt = LocalizedStrings.localize("zf");
                            scratch.setLength(0);
                            scratch.append(productName);
                            scratch.append(' ');
                            scratch.append(version);
                            String[] vals = new String[1];
                            vals[0] = scratch.toString();
                            notice.text = LocalizedStrings.fillPlaceholders(fmt, vals) + '\n';
                        }
                        notice.title = LocalizedStrings.localize("gg");
                        notice.color = 2;
                        notice.command = 28;
                        notice.type = 3;
                        notice.url = link;
                        notice.label = LocalizedStrings.localize("pb");

                        owner.notificationCenter.enqueueMessage(notice);
                    }
                    return;
                }
            } else if (event == XmlPullParser.TEXT) {
                if (readDescription) {
                    description = parser.getText();
                    readDescription = false;
                }
                if (collectChanges) {
                    String change = parser.getText();
                    if (change != null && !change.equals("")) {
                        changes.addElement(change);
                    }
                    collectChanges = false;
                }
            }
            event = parser.next();
        }
    }

}
