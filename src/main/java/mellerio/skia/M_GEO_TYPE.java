/*
 * Lists object geometry kinds with explicit codes: -1 none, 0 point, 2 line, 3 face and 10
 * combined.
 */
package mellerio.skia;

public enum M_GEO_TYPE
{
    //无效物标
    TYPE_NULL(-1),
    //点目标
    TYPE_POINT(0),
    //线目标
    TYPE_LINE(2),
    //面目标
    TYPE_FACE(3),
    //复合物标
    TYPE_COMBINED_OBJECT(10);
	
	private int nCode;
    private M_GEO_TYPE(int  _nCode){
        this.nCode = _nCode;
    }
}
