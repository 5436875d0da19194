/*
 * Classifies a layer by the geometry its objects share. Codes differ from ordinals: ALL_STRING is
 * 6 and MULTIPLE_GEO_TYPE is 5.
 */
package mellerio.skia;

public enum LAYER_GEO_TYPE
{
	// 图层全是无效物标
	LAYER_GEO_TYPE_NULL(0),
	// 图层全是点目标
	ALL_POINT(1),
	// 图层全是线目标
	ALL_LINE(2),
	// 图层全是面目标
	ALL_FACE(3),
	// 图层全是辅助目标
	ALL_STRING(6),
	// 图层中有多种物标混合
	MULTIPLE_GEO_TYPE(5);
	
	private int nCode;
    private LAYER_GEO_TYPE(int _nCode){
        this.nCode = _nCode;
    }
}
