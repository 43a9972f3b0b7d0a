/*
 * Plain bean with two string properties, imgPath and actionsPath, read and written through getters
 * and setters.
 */
package cn.evrolix.eneity;

// 一张海报 (fastjson)
public class ImageInfo {

	private String imgPath;
	private String actionsPath;

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getActionsPath() {
		return actionsPath;
	}

	public void setActionsPath(String actionsPath) {
		this.actionsPath = actionsPath;
	}
}
