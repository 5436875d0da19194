/*
 * Holds one attribute's name, token and data type ID, parsed by String2LayerObjectAttrInfo from a
 * comma-separated string.
 */
package mellerio.skia;

public class LayerObjectAttrInfo 
{
	public String attrName;//字段名称
	public String attrToken;//字段名称TOKEN
	public int dataTypeID;//字段取值TYPE
	
	public LayerObjectAttrInfo()
	{
		attrName = "";
		attrToken = "";
		dataTypeID = 0;
	}
	
	public static LayerObjectAttrInfo String2LayerObjectAttrInfo(String layerAttrInfoString)
	{
		// Input must be name,token,typeID; for example NAME,TOK,2 gives dataTypeID 2. A missing
		// field throws ArrayIndexOutOfBoundsException.
		String[] layerAttrs = layerAttrInfoString.split(",");
		
		LayerObjectAttrInfo attrInfo = new LayerObjectAttrInfo();
		attrInfo.attrName = layerAttrs[0].toString();
		attrInfo.attrToken = layerAttrs[1].toString();
		attrInfo.dataTypeID = Integer.parseInt(layerAttrs[2].toString());
		
		return attrInfo;
	}
}
