/*
 * Maps expression names to drawable resource names read from the XML resource experssion_config,
 * then resolves those names to drawable ids. The constructor walks the XML once with a pull parser
 * and fills a map that keeps insertion order. createImageIdArray numbers the entries from 1 in
 * that order and looks up each drawable by name in the app's package. The two static helpers do
 * the same name lookup and need no instance.
 */
package com.selnoren.taxi.util2;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import com.selnoren.taxi.driver.R;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParserException;

public class EmoticonLookup {


    /**
     * Insertion order is the XML order, and createImageIdArray uses it for its numbering.
     */
    private LinkedHashMap<String,String> expressions = new LinkedHashMap<String,String>();


    /**
     * Reads the Name/Image pairs of every Experssion entry from the XML config.
     **/
    public EmoticonLookup(Context ctx){
        XmlResourceParser xmlparser= ctx.getResources().getXml(R.xml.experssion_config);
        try {

            // A pair is read only when Name is the very next parser event after an Experssion
            // start tag and Image comes right after that. With anything else between them, the
            // pair is skipped, or its image is stored under a null name.
            while(xmlparser.getEventType()!=xmlparser.END_DOCUMENT){
                if(xmlparser.getEventType()==xmlparser.START_TAG&& "Experssion".equals(xmlparser.getName())){
                    String name=null;
                    xmlparser.next();
                    if("Name".equals(xmlparser.getName())){
                        name= xmlparser.nextText();
                    }
                    xmlparser.next();
                    if("Image".equals(xmlparser.getName())){
                        // A missing Name stores the image under a null key. A repeated name
                        // replaces the earlier image but keeps its first position in the order.
                        expressions.put(name,xmlparser.nextText());
                    }

                }
                // After nextText() the parser sits on the Image end tag, and this step moves past
                // it, as it moves past every other event.
                xmlparser.next();

            }
        } catch (XmlPullParserException e) {
            // Parse and read errors are only printed, and the map keeps the pairs read before the
            // failure.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the parser is released either way.
            xmlparser.close();
        }

    }

    public static Drawable loadDrawable(Context context,String key) {
        Resources res = context.getResources();
        // getIdentifier returns 0 for an unknown name, so the id > 0 check turns a missing
        // drawable into null.
        int id = res.getIdentifier(key, "drawable", context.getPackageName());
        if (id > 0)
            return res.getDrawable(id);
        return null;
    }
    public static Integer getDrawableId(Context context,String key) {
        Resources res = context.getResources();
        // An unknown name yields 0, boxed as Integer, rather than null.
        return res.getIdentifier(key, "drawable", context.getPackageName());
    }

    public SparseIntArray createImageIdArray(Context context){
        SparseIntArray items=new SparseIntArray();

        int idx=1;
        for(String name:expressions.keySet()){
            // Keys start at 1 and rise in map order, so three entries give keys 1, 2 and 3, each
            // mapped to its drawable id, or 0 when not found.
            items.append(idx++,getDrawableId(context,getImage(name)));
        }
        return items;
    }


    public String getImage(String name){
        return expressions.get(name);
    }

    public LinkedHashMap<String,String> getExpressions(){
        // Returns the live map rather than a copy, so changes made by callers affect getImage and
        // createImageIdArray.
        return expressions;
    }

}
