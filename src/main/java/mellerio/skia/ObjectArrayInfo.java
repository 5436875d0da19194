/*
 * Parses a count and a flat list of index triples, such as "1;1,552,101", into ObjectInfo entries.
 */
package mellerio.skia;

import java.util.ArrayList;
import java.util.List;

public class ObjectArrayInfo {

	public List<ObjectInfo> objects = null;;
	//objects内容格式举例
	// 1;1,552,101
	public ObjectArrayInfo(int objCount){
		this.objCount = objCount;
		objects = new ArrayList<ObjectInfo>();
	}
	
	public int objCount = 0;
	public static ObjectArrayInfo String2ObjectArrayInfo(String str)
	{
		String[] firstArray = str.split(";");
		
		int objCount = Integer.parseInt(firstArray[0].toString());
		ObjectArrayInfo arrayInfo = new ObjectArrayInfo(objCount);
		
		// With a count of zero the part after ';' is never read, so "0" alone yields an empty
		// list.
		if(objCount != 0)
		{
			String secndString = firstArray[1];
			String[] secndArray = secndString.split(",");
			for (int i = 0; i < objCount; i++) {
				ObjectInfo objInfo = new ObjectInfo();
				// Entry i takes fields 3i, 3i+1 and 3i+2, so the count must not exceed a third of
				// the fields.
				objInfo.mempos =  Integer.parseInt(secndArray[i*3].toString());
				objInfo.layerpos =  Integer.parseInt(secndArray[i*3+1].toString());
				objInfo.ilayerpos =  Integer.parseInt(secndArray[i*3+2].toString());
				arrayInfo.objects.add(objInfo);
			}			
		}
		
		return arrayInfo;
	} 
}
