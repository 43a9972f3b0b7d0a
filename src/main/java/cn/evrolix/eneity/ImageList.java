/*
 * Bean for a poster reply: a respCode, a respDesc and a list of ImageInfo entries, each filled
 * through setters by a JSON binder.
 */
package cn.evrolix.eneity;

import java.util.List;

// 海报列表 (fastjson)
public class ImageList {

	private String respCode;
	private String respDesc;
	private List<ImageInfo> imageInfo;

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}

	public List<ImageInfo> getImageInfo() {
		return imageInfo;
	}

	public void setImageInfo(List<ImageInfo> imageInfo) {
		this.imageInfo = imageInfo;
	}
}
