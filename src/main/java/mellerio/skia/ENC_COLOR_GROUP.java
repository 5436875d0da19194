/*
 * Names five chart colour schemes, each carrying a private code from 1 to 5 in declaration order.
 */
package mellerio.skia;

public enum ENC_COLOR_GROUP
{
    DAY_BRIGHT(1),           //明亮化白天
    DAY_WHITEBACK(2),        //标准白天    
    DAY_BLACKBACK(3),        //深度白天
    DUSK(4),                 //明亮化黄昏
    NIGHT(5);                //标准暗黑夜
	
	private int nCode;
    private ENC_COLOR_GROUP(int _nCode){
        this.nCode = _nCode;
    }
}
