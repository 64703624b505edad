/*
 * Loads emotion definitions from the asset emotion/list.xml once per process into static tables,
 * then serves lookups and builds bitmaps from them. Loading reads the id and image attributes of
 * every Emotion element. Each id goes into a TreeMap keyed by id, and also into an id list in
 * document order, so index lookups follow file order while map views follow ascending id. Bitmap
 * creation resolves a template, then asks GameResMgr for the image under emotion/ or
 * emotion/icon/. Before initialize runs, map lookups return null and index lookups throw.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.GameResMgr;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class EmotionTemplate {
    /**
     * Set only by initialize; once true, later calls return at once without reloading.
     */
    private static boolean initialized = false;
    private static Map<Integer, EmotionItemTemplate> mEmotionMap = new TreeMap<Integer, EmotionItemTemplate>();
    private static List<Integer> mEmotionIdList = new ArrayList<Integer>();
    public static boolean initialize(Context context) {
        if (initialized) {
            return true;
        }
        // init emotion
        try {
            // Clearing both tables first keeps map and list in step if an earlier call stopped
            // partway with an uncaught exception.
            mEmotionMap.clear();
            mEmotionIdList.clear();
            if (!EmotionTemplate.initTemplates(context, "emotion/list.xml")) {
                return false;
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        initialized = true;
        return true;
    }

    private static boolean initTemplates(Context context, String name)
            throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        InputStream stream = context.getResources().getAssets().open(name);
        Document document = db.parse(stream);
        Element rootElement = document.getDocumentElement();
        NodeList nodeTemp = rootElement.getElementsByTagName("Emotion");
        int len = nodeTemp.getLength();
        for (int i = 0; i < len; i++) {
            Element templateElement = (Element) nodeTemp.item(i);
            EmotionItemTemplate template = new EmotionItemTemplate();
            // Integer.valueOf throws NumberFormatException on a missing or non-numeric id, and
            // that unchecked exception passes out of initialize. A duplicate id replaces the map
            // entry but is appended to the list a second time.
            template.id = Integer.valueOf(templateElement.getAttribute("id"));
            template.image = templateElement.getAttribute("image");
            mEmotionMap.put(template.id, template);
            mEmotionIdList.add(template.id);
        }
        return true;
    }

    public static EmotionItemTemplate getEmotionItemDataByIndex(int index) {
        // index is a position in file order, not an id; an out-of-range value throws
        // IndexOutOfBoundsException.
        int id = mEmotionIdList.get(index);
        return mEmotionMap.get(id);
    }

    public static EmotionItemTemplate findEmotionItemData(int id) {
        EmotionItemTemplate template = mEmotionMap.get(id);
        // Falls back to id + 10000: for example, a missing id 5 retries 10005. The result is null
        // when neither id exists.
        if (template == null) {
            try {
                id += 10000;
                template = mEmotionMap.get(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return template;
    }

    // 获取表情列表
    public static List<EmotionItemTemplate> getEmotionList() {
        List<EmotionItemTemplate> tmpList = new ArrayList<EmotionItemTemplate>();
        for (EmotionItemTemplate template : mEmotionMap.values()) {
            // Keeps only ids above 60, so 61 is included and 60 is not; the results come in
            // ascending id order from the TreeMap.
            if (template.id > 60) {
                tmpList.add(template);
            }
        }
        return tmpList;
    }

    public static Set<Integer> getEmotionIdList() {
        // Returns the TreeMap's live key view in ascending order, not a copy. It includes ids of
        // 60 and below, which getEmotionList leaves out.
        return mEmotionMap.keySet();
    }

    public static Bitmap createEmotionBitmap(int id) {
        EmotionItemTemplate template = findEmotionItemData(id);
        if (template == null) {
            return null;
        }
        // Uses the same id + 10000 fallback as findEmotionItemData; the image attribute is taken
        // as a file name under emotion/.
        String path = "emotion/" + template.image;
        return GameResMgr.getInstance().createBitmap(path);
    }

    public static Bitmap createEmotionIconBitmap(int id) {
        EmotionItemTemplate template = findEmotionItemData(id);
        if (template == null) {
            return null;
        }
        String path = "emotion/icon/" + template.image;
        return GameResMgr.getInstance().createBitmap(path);
    }

    public static Bitmap createEmotionBitmap(EmotionItemTemplate template) {
        if (template == null) {
            return null;
        }
        String path = "emotion/" + template.image;
        return GameResMgr.getInstance().createBitmap(path);
    }
}
