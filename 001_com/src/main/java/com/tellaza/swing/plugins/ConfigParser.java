/*
 * Reads plugin entries from an XML asset into PluginBean objects and copies each plugin's bundled
 * APK out of the assets. parser builds each bean from its <plugin> attributes and <service>
 * children, then hands it to excat. excat copies the asset into private storage, and also to
 * external storage when an install folder is set, then points the bean at the private copy.
 * copyAsset does the byte copy.
 */
package com.tellaza.swing.plugins;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ConfigParser {

	private final Context context;

	public ConfigParser(Context context) {
		this.context = context;
	}

	/**
	 * 导出到指定环境中去
	 * 
	 * @param bean
	 * @return
	 */
	private PluginBean excat(PluginBean bean) {
		// The version is already "-x" or empty, because parser sets it before calling excat;
		// package com.a with version 2 gives com.a-2.apk. A file that already exists under that
		// name is reused, not copied again.
		String apkName = bean.getPackageName() + bean.getVersion() + ".apk";
		if (null != bean.getInstall()
				&& Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment
						.getExternalStorageState())) {
			File sdRoot = new File(Environment.getExternalStorageDirectory(),
					bean.getInstall());
			sdRoot.mkdirs();
			File exported = new File(sdRoot, apkName);
			if (!exported.exists()) {
				copyAsset(bean.getPath(), exported);
			}
		}
		File root = new File(context.getFilesDir(), "apks");
		root.mkdirs();
		File apkFile = new File(root, apkName);
		if (!apkFile.exists()) {
			copyAsset(bean.getPath(), apkFile);
		}
		// From here on, getPath names the private copy rather than the asset, and that copy is the
		// path ContextWrapper loads.
		bean.setPath(apkFile.getPath());
		return bean;
	}

	private void copyAsset(String assetPath, File target) {
		try {
			InputStream is = context.getAssets().open(assetPath);
			FileOutputStream fos = new FileOutputStream(target);
			byte[] buffer = new byte[10240];
			int offset = -1;
			while ((offset = is.read(buffer)) != -1) {
				fos.write(buffer, 0, offset);
			}
			fos.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			// The partial file is deleted because excat skips copying whenever the target file
			// exists.
			target.delete();
		}
	}

	public List<PluginBean> parser(String config) {
		List<PluginBean> beans = new ArrayList<PluginBean>();
		/**
		 * the document
		 */
		Document document = null;
		/**
		 * get sources file manager
		 */
		AssetManager resourceManager = context.getResources().getAssets();
		try {
			/**
			 * how to parser xml
			 */
			document = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder()
					.parse(resourceManager.open(config));
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		// If the asset can't be opened or parsed, the errors are only printed and an empty list is
		// returned.
		if (null != document) {
			/**
			 * Got the tags of the plugin
			 */
			NodeList nodes = document.getElementsByTagName("plugin");
			for (int index = 0; index < nodes.getLength(); index++) {
				Element plugin = (Element) nodes.item(index);
				String install = null;
				boolean preloadable = false;
				if (plugin.hasAttribute("install")) {
					install = plugin.getAttribute("install");
				} else {
					install = null;
				}
				if (plugin.hasAttribute("preLoad")) {
					preloadable = "true".equalsIgnoreCase(plugin
							.getAttribute("preLoad"));
				} else {
					preloadable = false;
				}
				// Class names are joined onto the package, so package com.a with luancher Main
				// gives com.a.Main; a missing attribute reads as an empty string. The loop index
				// becomes processId, so it matches the entry's position in the file.
				PluginBean bean = new PluginBean(
						plugin.getAttribute("package") + "."
								+ plugin.getAttribute("luancher"),
						plugin.getAttribute("package"),
						plugin.getAttribute("path"),
						plugin.getAttribute("package") + "."
								+ plugin.getAttribute("plugin"), install,
						preloadable, index);
				if (plugin.hasAttribute("version")) {
					bean.setVersion("-" + plugin.getAttribute("version"));
				} else {
					bean.setVersion("");
				}
				// Service elements are found at any depth below this plugin, and any without a
				// name attribute are skipped.
				NodeList serviceNodes = plugin.getElementsByTagName("service");
				List<PluginService> services = bean.getServices();
				for (int subPosition = 0; subPosition < serviceNodes
						.getLength(); subPosition++) {
					Element elService = (Element) serviceNodes
							.item(subPosition);
					if (elService.hasAttribute("name")) {
						services.add(new PluginService(bean.getPackageName(),
								elService.getAttribute("name")));
					}
				}

				beans.add(excat(bean));
			}
		}

		return beans;
	}
}
