/*
 * Plain mutable holder for one nearby-search item read from configuration. Every field is a string
 * naming a resource or a tag, and nothing here resolves or checks them.
 */
package com.wellebex.hosnavi.v1.entity.config;

/**
 * 周边搜索项配置：名称（字符串资源名，显示文字也是搜索关键字）、图标和地图标记（drawable 资源名）、标签（与 aroundType 对应）
 */
public class SogoItemConfigEntity {

	/**
	 * Holds a resource name, not the resolved text, so callers must look it up themselves.
	 */
	private String sogoName;
	private String sogoLogo;
	private String sogoMarker;
	private String sogoTag;

	public String getSogoName() {
		return sogoName;
	}

	public void setSogoName(String sogoName) {
		this.sogoName = sogoName;
	}

	public String getSogoLogo() {
		return sogoLogo;
	}

	public void setSogoLogo(String sogoLogo) {
		this.sogoLogo = sogoLogo;
	}

	public String getSogoMarker() {
		return sogoMarker;
	}

	public void setSogoMarker(String sogoMarker) {
		this.sogoMarker = sogoMarker;
	}

	public String getSogoTag() {
		return sogoTag;
	}

	public void setSogoTag(String sogoTag) {
		this.sogoTag = sogoTag;
	}
}
