/*
 * Holds a layer's name, name token and attribute count.
 */
package mellerio.skia;

public class LayerInfo {
	public String layerName;
	public String layerNameToken;
	public int attrCount;

	public LayerInfo() {
		layerName = "";
		layerNameToken = "";
		attrCount = 0;
	}

	/**
	 * Expects name,token,count. A name or token that holds a comma shifts the count field and
	 * usually makes parseInt throw.
	 */
	public static LayerInfo String2LayerInfo(String layerInfoString) {
		String[] layerAttrs = layerInfoString.split(",");
		LayerInfo tLayerInfo = new LayerInfo();
		tLayerInfo.layerName = layerAttrs[0].toString();
		tLayerInfo.layerNameToken = layerAttrs[1].toString();
		tLayerInfo.attrCount = Integer.parseInt(layerAttrs[2].toString());
		return tLayerInfo;
	}
}
