/*
 * Parses replies from the ticket service. unwrap unescapes the angle brackets and cuts off the
 * fixed START and END wrappers. text and rows then scan the inner document with a pull parser, and
 * rows fills one bean per row element through its setters. A parse error is logged and gives an
 * empty string, or the rows read so far.
 */
package com.selviro.heiniubus.uitl;

import com.selviro.heiniubus.bean.StaticBean;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 购票服务的回复：StaticBean.START + 文档 + StaticBean.END。
 */
public class TicketXml {

    private TicketXml() {
    }

    /** 去掉外层的 string 包装，只留内部的文档（与其它购票接口一样按长度截取）。 */
    public static String unwrap(String reply) {
        // Only &lt; and &gt; are unescaped; other entities such as &amp; stay as they are.
        String s = reply.replace("&lt;", "<").replace("&gt;", ">");
        // The reply must start with START and end with END; a reply shorter than both together
        // makes substring throw.
        return s.substring(StaticBean.START.length(), s.length() - StaticBean.END.length());
    }

    /** 文档中第一个 name 元素的文字，没有时为空串。 */
    public static String text(String xml, String name) {
        try {
            XmlPullParser parser = parser(xml);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && name.equals(parser.getName())) {
                    return parser.nextText();
                }
            }
        } catch (Exception e) {
            L.e("TicketXml", String.valueOf(e));
        }
        return "";
    }

    /**
     * 文档中每个 row 元素变成一个 type 对象：每个子元素的文字交给同名的 set 方法
     * （如 &lt;Name&gt; 给 setName），int 参数先转成数字；没有同名方法的子元素不用。
     */
    public static <T> ArrayList<T> rows(String xml, String row, Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        try {
            XmlPullParser parser = parser(xml);
            T bean = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Row starts are tested before child tags, so every row start opens a fresh bean;
                // inside a row, nextText consumes each child up to its end tag.
                if (event == XmlPullParser.START_TAG && row.equals(parser.getName())) {
                    // The type needs a public no-argument constructor for newInstance.
                    bean = type.newInstance();
                } else if (event == XmlPullParser.START_TAG && bean != null) {
                    set(bean, parser.getName(), parser.nextText());
                } else if (event == XmlPullParser.END_TAG && row.equals(parser.getName())) {
                    list.add(bean);
                    bean = null;
                }
            }
        } catch (Exception e) {
            L.e("TicketXml", String.valueOf(e));
        }
        return list;
    }

    private static void set(Object bean, String name, String text) throws Exception {
        for (Method m : bean.getClass().getMethods()) {
            // Matching is on the exact name, so the tag's case must match the setter: <Name> needs
            // setName. The first one-argument match wins.
            if (m.getName().equals("set" + name) && m.getParameterTypes().length == 1) {
                Class<?> p = m.getParameterTypes()[0];
                // Only int parameters are converted; non-numeric text for one throws, which ends
                // the parse with the rows read so far.
                m.invoke(bean, p == int.class ? (Object) Integer.parseInt(text) : text);
                return;
            }
        }
    }

    private static XmlPullParser parser(String xml) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        return parser;
    }
}
