/*
 * Keeps the state of one loaded plugin in static fields: class loader, resources, theme, asset
 * manager, metadata and launcher object. prepare(int) reads the asset config, picks the bean at
 * that index and calls the six-argument prepare. That method builds resources over the APK,
 * extracts native libraries, creates a DexClassLoader, then creates the launcher and starts the
 * services. isFinishPrepare makes it do nothing until release clears the state. load and loadClass
 * fall back to the host's classes while no dexloader is set.
 */
package com.tellaza.swing.resource;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.os.Build;

import com.tellaza.swing.activitys.PluginContainer;
import com.tellaza.swing.configture.PluginMeta;
import com.tellaza.swing.ioc.BeanWrapper;
import com.tellaza.swing.plugins.ConfigParser;
import com.tellaza.swing.plugins.PluginBean;
import com.tellaza.swing.plugins.PluginService;
import com.tellaza.swing.task.TaskWrapper;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ContextWrapper {
	private static final String TAG = "ContextWrapper";

	private static DexClassLoader dexloader = null;

	private static Resources resource = null;

	private static int process = 0;

	private static boolean isFinishPrepare = false;

	private static Theme theme = null;

	private static PluginMeta pluginMeta = null;

	private static Context pluginContext = null;

	private static AssetManager assetManager = null;

	private static BeanWrapper appWrapper = null;

	public final Activity context;

	public ContextWrapper(PluginContainer activity) {
		context = activity;
	}

	/**
	 * 创建插件加载时需要的so文件
	 * 
	 * @param packageName
	 *            so文件保存的包名
	 */
	private static File createLibs(Context context, String packageName) {
		// Gives a path such as plugins/com.a/libs in private storage. The six-argument prepare
		// passes this same folder to DexClassLoader as its native library path, so both uses must
		// agree.
		File pr = context.getDir("plugins", Context.MODE_PRIVATE);
		File sr = new File(pr, packageName + "/libs");
		sr.mkdirs();
		return sr;
	}

	/**
	 * 获取应用上下文
	 */
	private static Context getAppContext() {
		try {
			// Calls the static no-argument getInstance2 on a host class found by name. Any
			// reflection failure is printed and null is returned, and prepare(int) hands that on
			// to ConfigParser.
			Class<?> clazz = Class.forName("com.selnoren.taxi.driver.App");
			Method method = clazz.getMethod("getInstance2");
			Object app = method.invoke(null);
			return (Context) app;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static AssetManager getAssetManager() {
		return assetManager;
	}

	public static DexClassLoader getDexloader() {
		return dexloader;
	}

	public static Context getPluginContext() {
		return pluginContext;
	}

	public static PluginMeta getPluginMeta() {
		return pluginMeta;
	}

	public static int getProcess() {
		return process;
	}

	public static Resources getResource() {
		return resource;
	}

	public static Theme getTheme() {
		return theme;
	}

	private static void handlerLuanchApp(String luancherClass, String packageName) {
		// The launcher class is resolved through whichever loader is current, so this must run
		// after dexloader is set. onCreate receives the plugin Context and the package name.
		Object launcher = load(luancherClass);
		appWrapper = new BeanWrapper(launcher);
		appWrapper.execute("onCreate",
				new Class[] { Context.class, String.class }, new Object[] {
						pluginContext, packageName });
	}

	private static void handlerLuanchService(String packageName, PluginBean bean) {
		if (null != bean) {
			for (PluginService serviceBean : bean.getServices()) {
				// Each service class is the service's package plus its name, and each one is
				// started in its own TaskWrapper.
				Object obj = load(serviceBean.getPackageName() + "."
						+ serviceBean.getName());
				TaskWrapper task = new TaskWrapper(pluginContext, obj,
						serviceBean);
				task.start();
			}
		}
	}

	@SuppressLint("NewApi")
	public static Object load(String fullName) {
		Object obj = null;
		try {
			Class<?> clazz = null;
			// Before prepare, or after release, classes come from the host through Class.forName.
			// newInstance needs an accessible no-argument constructor, and any failure is printed
			// and null returned.
			if (null == dexloader) {
				clazz = Class.forName(fullName);
			} else {
				clazz = dexloader.loadClass(fullName);
			}
			obj = clazz.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return obj;
	}

	private static boolean loadLibrary(Context context, File pluginApk,
			String packageName) {
		boolean state = false;
		File libFolder = createLibs(context, packageName);

		ZipInputStream fis = null;
		try {
			fis = new ZipInputStream(new BufferedInputStream(
					new FileInputStream(pluginApk)));
			ZipEntry entry = null;
			boolean hasPrimaryAbi = false;
			while ((entry = fis.getNextEntry()) != null) {
				String entryName = entry.getName();
				// The substring keeps the leading slash, e.g. "lib/armeabi/libx.so" becomes
				// "/libx.so" inside libFolder. Only the device's ABI folder is taken, and its second
				// ABI's folder only until an entry of the first shows, as the installer does.
				boolean primaryAbi = entryName.startsWith("lib/" + Build.CPU_ABI + "/");
				hasPrimaryAbi |= primaryAbi;
				if ((primaryAbi || !hasPrimaryAbi && entryName.startsWith("lib/" + Build.CPU_ABI2 + "/"))
						&& entryName.endsWith(".so")) {
					File so = new File(libFolder, entryName.substring(entryName
							.lastIndexOf('/')));
					// An existing file of that name is overwritten, since FileOutputStream
					// truncates it.
					so.createNewFile();
					FileOutputStream fos = new FileOutputStream(so);
					try {
						byte[] buffer = new byte[1024];
						int offset = -1;
						while ((offset = fis.read(buffer)) != -1) {
							fos.write(buffer, 0, offset);
						}
						fos.flush();
					} finally {
						fos.close();
					}
				}
				fis.closeEntry();
			}
			fis.close();
			fis.close();
			// Reached only if every entry was read without an exception; prepare ignores the
			// result.
			state = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return state;
	}

	public static void prepare(int plugin) {
		if (!isFinishPrepare) {
			ConfigParser parser = new ConfigParser(getAppContext());
			List<PluginBean> beans = parser.parser("config/plugins.xml");
			// An out-of-range index throws. processId is the entry's position plus one, so the
			// first plugin gets 1.
			PluginBean bean = beans.get(plugin);
			int processId = bean.getProcessId() + 1;
			ContextWrapper.prepare(getAppContext(), bean.getPath(), processId,
					bean.getPackageName(), bean.getPlugin(), bean);
		}
	}

	public static void prepare(Context applicationContext, int process,
			String packageName, String className, PluginBean bean) {
		// Unlike the six-argument prepare, this neither checks nor sets isFinishPrepare and leaves
		// dexloader as it is.
		pluginContext = applicationContext;
		ContextWrapper.process = process;
		assetManager = applicationContext.getAssets();
		resource = applicationContext.getResources();
		theme = applicationContext.getTheme();
		pluginMeta = new PluginMeta(resource, packageName);
		handlerLuanchApp(className, packageName);
		handlerLuanchService(packageName, bean);
	}

	public static void prepare(Context applicationContext, String apkPath,
			int process, String packageName, String className, PluginBean bean) {
		if (!isFinishPrepare) {
			pluginContext = applicationContext;
			isFinishPrepare = true;
			ContextWrapper.process = process;
			try {
				// AssetManager's constructor and addAssetPath are reached by reflection, so
				// resources come from the APK at apkPath. Failures are only printed and the steps
				// after this still run.
				assetManager = AssetManager.class.newInstance();
				AssetManager.class
						.getMethod("addAssetPath", String.class)
						.invoke(assetManager,
								apkPath);
				Resources rs = applicationContext.getResources();
				resource = new Resources(assetManager, rs.getDisplayMetrics(),
						rs.getConfiguration());
				// The new theme over the plugin resources starts as a copy of the host theme.
				Theme theme = resource.newTheme();
				theme.setTo(applicationContext.getTheme());
				ContextWrapper.theme = theme;
				pluginMeta = new PluginMeta(resource, packageName);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}

			File cacheDir = applicationContext.getCacheDir();
			// Libraries are extracted before the class loader is created, because its native path
			// points at the same folder.
			loadLibrary(applicationContext, new File(apkPath), packageName);
			// The cache dir receives the optimized dex, and the host's class loader is the parent.
			dexloader = new DexClassLoader(apkPath, cacheDir.getPath(), //
					ContextWrapper.createLibs(applicationContext, packageName)
							.getPath(), //
					applicationContext.getClassLoader());
			handlerLuanchApp(className, packageName);
			handlerLuanchService(packageName, bean);
		}
	}

	@SuppressLint("NewApi")
	public static void release() {
		// appWrapper is set only by prepare, so release must come after it. theme and process are
		// left as they are.
		appWrapper.execute("onDestroy");
		isFinishPrepare = false;
		pluginContext = null;
		assetManager = null;
		appWrapper = null;
		resource = null;
		dexloader = null;
		pluginMeta = null;
	}

	@SuppressLint("NewApi")
	public Class loadClass(String className) {
		Class clazz = null;
		try {
			if (null == dexloader) {
				clazz = Class.forName(className);
			} else {
				clazz = dexloader.loadClass(className);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return clazz;
	}
}
