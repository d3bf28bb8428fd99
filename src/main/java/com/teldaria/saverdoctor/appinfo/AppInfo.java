package com.teldaria.saverdoctor.appinfo;

import java.lang.ref.SoftReference;
import java.util.Comparator;

/**
 * Data for one installed app; name and memory are package-visible so the comparators can read them
 * directly.
 */
public class AppInfo {

	private String pkgName;
	String name;
	long memory;
	private String label;
	private int pid;
	private String summary;
	public boolean selected;
	/**
	 * A soft reference lets the garbage collector reclaim the icon under memory pressure, so
	 * callers must handle a cleared reference.
	 */
	private SoftReference iconRef;

	/**
	 * Shared comparators: memory largest first, names in Chinese collation, and apps selected for
	 * cleaning before others, then by name.
	 */
	public static Comparator memoryOrder = new MemoryDescComparator();
	public static Comparator nameOrder = new NameChineseComparator();
	public static Comparator selectedFirstOrder = new SelectedFirstComparator();

	/**
	 * @return the pkgName
	 */
	public String getPkgName() {
		return pkgName;
	}

	/**
	 * @param pkgName
	 *            the pkgName to set
	 */
	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the iconRef
	 */
	public SoftReference getIconRef() {
		return iconRef;
	}

	/**
	 * @param iconRef
	 *            the iconRef to set
	 */
	public void setIconRef(SoftReference iconRef) {
		this.iconRef = iconRef;
	}

	/**
	 * @return the memory
	 */
	public long getMemory() {
		return memory;
	}

	/**
	 * @param memory
	 *            the memory to set
	 */
	public void setMemory(long memory) {
		this.memory = memory;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the pid
	 */
	public int getPid() {
		return pid;
	}

	/**
	 * @param pid
	 *            the pid to set
	 */
	public void setPid(int pid) {
		this.pid = pid;
	}

	/**
	 * @param summary
	 *            the summary to set
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}

	@Override
	public String toString() {
		return "pkgName:" + pkgName + ", name: " + name + "memory:" + memory;
	}

}
