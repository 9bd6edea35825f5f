/*
 * Reads the expression_config XML resource into an insertion-ordered map from expression name to
 * image name, then turns that order into drawable ids keyed 1, 2, 3 and so on. A parse error is
 * printed and keeps the entries read up to that point.
 */
package com.selnoren.groupchat.controller;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.SparseIntArray;

import com.selnoren.groupchat.R;
import com.selnoren.groupchat.common.AppConstants;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ExpressionResolver {
	
	private LinkedHashMap<String, String> expressionImages = new LinkedHashMap<String, String>();
	
	public ExpressionResolver(Resources resources){
		XmlResourceParser parser = resources.getXml(R.xml.expression_config);
		try {
			while(parser.getEventType() != XmlPullParser.END_DOCUMENT){
				
				switch (parser.getEventType()) {
				case XmlPullParser.START_TAG:
					
					if("Experssion".equals(parser.getName())){
						String name = null;
						// The Name element must be the very next event after the Experssion start
						// tag; otherwise name stays null and any image found is stored under a
						// null key.
						parser.next();
						if("Name".equals(parser.getName())){
							name = parser.nextText();
						}
						// After nextText the parser sits on the Name end tag, so one next reaches
						// the Image start tag when that tag follows directly.
						parser.next();
						if("Image".equals(parser.getName())){
							String imageName = parser.nextText();
							// A repeated name replaces its image but keeps its first place in the
							// map order.
							expressionImages.put(name, imageName);
						}
					}
					
					break;
				default:
					break;
				}
				
				parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
		
	}
	
	public final SparseIntArray toResourceIds(Context context, Resources resources){
		SparseIntArray result = new SparseIntArray();
		
		Iterator<String> expressions = expressionImages.keySet().iterator();
		String key;
		String imageName;
		String packageName = AppConstants.PACKAGE_NAME;
		// Ids follow map order from 1, so three entries give the keys 1, 2 and 3; getIdentifier
		// returns 0 for an image name with no matching drawable.
		int i = 1;
		while(expressions.hasNext()){
			key = expressions.next();
			imageName = expressionImages.get(key);
			result.append(i, resources.getIdentifier(imageName, "drawable", packageName)); //$NON-NLS-1$
			i++;
		}
		
		return result;
	}
	
	public final LinkedHashMap<String, String> getExpressionImages(){
		// Returns the map itself, so a change made by a caller also changes later toResourceIds
		// results.
		return expressionImages;
	}

}
