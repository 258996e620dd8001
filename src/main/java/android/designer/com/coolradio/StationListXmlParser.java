/*
 * Reads the stream in one pull-parser pass, keeping only the depth of the open item and the title
 * and link seen inside it. An item start tag records its depth and clears both values, title and
 * link tags count only one level below that depth, and the item's end tag adds an Item and resets
 * the depth.
 */
package android.designer.com.coolradio;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a station list: each item element holds a title and a link (the stream URL) as its
 * direct children. Elements it does not know, and anything nested in them, are skipped.
 */
public class StationListXmlParser {

    public static class Item {
        public final String title;
        public final String link;

        Item(String title, String link) {
            this.title = title;
            this.link = link;
        }
    }

    public List<Item> parse(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser work out the encoding from the document itself.
        parser.setInput(in, null);

        List<Item> items = new ArrayList<>();
        String title = null, link = null;
        // Depth of the open item element, or -1 outside one.
        int itemDepth = -1;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                // Example: in rss, channel, item, the item is at depth 3, so its title at depth 4
                // is read. A title inside its description, at depth 5, is not read, and neither is
                // the channel's own title, seen while itemDepth is -1.
                boolean inItem = parser.getDepth() == itemDepth + 1;
                if (parser.getName().equals("item")) {
                    itemDepth = parser.getDepth();
                    // Clearing here stops an item that lacks a title or link from taking the
                    // previous item's value; such an Item keeps null there.
                    title = link = null;
                } else if (inItem && parser.getName().equals("title")) {
                    title = parser.nextText();
                } else if (inItem && parser.getName().equals("link")) {
                    link = parser.nextText();
                }
            } else if (event == XmlPullParser.END_TAG && parser.getDepth() == itemDepth) {
                items.add(new Item(title, link));
                itemDepth = -1;
            }
        }
        return items;
    }
}
