package com.belteria.android;

import javax.inject.Inject;
import javax.inject.Named;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.ClassInstrumentor;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.pluginapi.Sdk;

/**
 * Robolectric plugin (META-INF/services): Robolectric never loads "javax." classes into its
 * sandbox, so the project's own javax.microedition port would link against the un-shadowed
 * Android classes. This sandbox class loader also takes javax.microedition.lcdui/midlet.
 */
public class J2meSandboxClassLoader extends AndroidSandbox.SdkSandboxClassLoader {
	@Inject
	public J2meSandboxClassLoader(InstrumentationConfiguration config, @Named("runtimeSdk") Sdk runtimeSdk,
			ClassInstrumentor classInstrumentor) {
		super(new Config(new InstrumentationConfiguration.Builder(config)), runtimeSdk, classInstrumentor);
	}

	static class Config extends InstrumentationConfiguration {
		Config(Builder b) {
			super(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
					b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
					b.packagesToNotInstrument, b.classesToNotInstrumentRegex);
		}

		@Override
		public boolean shouldAcquire(String name) {
			return name.startsWith("javax.microedition.lcdui.") || name.startsWith("javax.microedition.midlet.")
					|| super.shouldAcquire(name);
		}
	}
}
