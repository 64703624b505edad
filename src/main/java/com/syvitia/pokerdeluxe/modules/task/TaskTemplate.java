/*
 * Loads task templates once from an XML asset into a shared static map sorted by id. It then
 * builds one id array per task category, keeping only ids that the loaded data actually contains.
 * initialize must succeed before getItemsByType returns anything but null, and clear drops the map
 * and the flag so the next initialize parses the file again. findTaskItemData,
 * createTaskItemBitmap and getTaskInfos all read the same map, and getTaskInfos returns the map
 * object itself. Progress and status on each TaskInfo come separately from server messages through
 * updateData.
 */
package com.syvitia.pokerdeluxe.modules.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.msg.MsgTaskInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TaskTemplate {

    /**
     * Category codes accepted by getItemsByType, each selecting one of the filtered id arrays.
     */
    public static final short ITEM_TYPE_LOVE_POKER = 0;
    public static final short ITEM_TYPE_VICTORY = 1;
    public static final short ITEM_TYPE_FIRST_BUY = 2;

    public static class TaskInfo {
        public short id;
        public String name;
        public String image;
        public short times;
        public long chips;
        public int experience;
        public String description;

        // 进度,由MsgTaskInfo更新
        public short progress;
        // 状态,由MsgTaskInfo更新
        public byte status;

        /**
         * Copies only the server-side progress count and status; the fields read from XML are left
         * untouched.
         */
        public void updateData(MsgTaskInfo msg) {
            progress = msg.taskNum;
            status = msg.taskStatus;
        }
    }

    //保存任务map
    private static Map<Short, TaskInfo> mTaskItemTemplateMap = new TreeMap<Short, TaskInfo>();

    //********************************常量配置开始********************************//
    //爱好扑克的id
    private static final short[] ITEMS_LOVE_POKER = {1,2,3,4,5};
    //胜利者的id
    private static final short[] ITEMS_VICTORY = {6,7,8,9};
    //首次购买
    private static final short[] ITEMS_FIRST_BUY = {10};
    //********************************常量配置结束********************************//


    private static boolean initialized = false;

    public static boolean initialize(Context context) {
        // After a success, further calls return at once without parsing; call clear first to force
        // a reload.
        if(initialized) return true;

        try {
            // Emptied first so entries left by an earlier failed attempt are not mixed with the
            // new parse.
            mTaskItemTemplateMap.clear();
            if(!initTemplates(context, Configuration.getTaskConfigName())) return false;

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            return false;
        } catch (SAXException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // Must follow parsing because copyIds filters against the filled map; for example, if the
        // XML lacks id 3, itemsLovePoker becomes {1,2,4,5}.
        itemsLovePoker = copyIds(ITEMS_LOVE_POKER);
        itemsVictory = copyIds(ITEMS_VICTORY);
        itemsFirstBuy = copyIds(ITEMS_FIRST_BUY);

        initialized = true;
        return true;
    }

    /**
     * Null until the first successful initialize; getItemsByType hands these arrays out directly.
     */
    private static short[] itemsLovePoker;
    private static short[] itemsVictory;
    private static short[] itemsFirstBuy;

    /**
     * Keeps the input order and drops ids with no template; if none match, the result is a
     * zero-length array, not null.
     */
    private static short[] copyIds(short[] ids) {
        List<Short> list = new ArrayList<Short>();
        for(int i = 0; i < ids.length; i++) {
            // ids[i] boxes to Short, which matches the map's key type, so the lookup finds the
            // entry.
            if(mTaskItemTemplateMap.get(ids[i]) != null) {
                list.add(ids[i]);
            }
        }

        short[] copied = new short[list.size()];
        for(int i = 0; i < list.size(); i++) {
            copied[i] = list.get(i);
        }

        return copied;
    }

    /**
     * Returns null for an id that was never loaded, or for every id after clear.
     */
    public static TaskInfo findTaskItemData(Short id){
        return mTaskItemTemplateMap.get(id);
    }

    public static Bitmap createTaskItemBitmap(Short id) {
        TaskInfo data = findTaskItemData(id);
        if(data == null) return null;

        // Image names resolve under the task/ folder: an image value "a.png" loads "task/a.png".
        return GameResMgr.getInstance().createBitmap("task/"+data.image);
    }

    private static boolean initTemplates(Context context, String xmlFile) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        // The XML is read from the app's assets, under the name Configuration supplies.
        Document doc = db.parse(context.getResources().getAssets().open(xmlFile));

        Element docRoot = doc.getDocumentElement();
        // getElementsByTagName searches all descendants, so Task elements at any depth are loaded.
        NodeList tasks = docRoot.getElementsByTagName("Task");

        for(int i = 0; i < tasks.getLength(); i++) {
            Element e = (Element)tasks.item(i);
            TaskInfo template = new TaskInfo();
            // The id comes from an attribute while the other fields come from child elements; a
            // repeated id replaces the earlier entry.
            template.id = Short.valueOf(e.getAttribute("id"));
            template.name = parseString(e, "name");
            template.image = parseString(e, "image");

            // Narrowing casts: values outside the short or int range wrap silently.
            template.times = (short)parseLong(e, "times");
            template.chips = parseLong(e, "chips");
            template.experience = (int)parseLong(e, "experience");
            template.description = parseString(e, "desc");
            mTaskItemTemplateMap.put(template.id, template);
        }

        return true;
    }

    /**
     * Returns the text of the first matching descendant, or "" when the tag is absent.
     */
    private static String parseString(Element ele, String str){
        NodeList nl = ele.getElementsByTagName(str);
        if(nl.getLength() <= 0) return "";

        return nl.item(0).getFirstChild().getNodeValue();
    }

    private static long parseLong(Element ele, String str){
        NodeList nl = ele.getElementsByTagName(str);
        if(nl.getLength() <= 0) return 0;

        // An absent tag gives 0; otherwise the text is parsed as a decimal long.
        return Long.valueOf(nl.item(0).getFirstChild().getNodeValue());
    }

    /**
     * Any other code returns null, and so do the three known codes before initialize has
     * succeeded.
     */
    public static short[] getItemsByType(int type) {
        switch(type) {
            case ITEM_TYPE_LOVE_POKER:
                return itemsLovePoker;
            case ITEM_TYPE_VICTORY:
                return itemsVictory;
            case ITEM_TYPE_FIRST_BUY:
                return itemsFirstBuy;
            default:
                return null;

        }
    }

    public static Map<Short, TaskInfo> getTaskInfos(){
        return mTaskItemTemplateMap;
    }

    /**
     * The category arrays keep their old contents until the next initialize rebuilds them.
     */
    public static void clear() {
        initialized = false;
        mTaskItemTemplateMap.clear();
    }
}
