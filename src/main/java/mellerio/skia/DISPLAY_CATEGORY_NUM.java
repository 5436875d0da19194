package mellerio.skia;

//Chart Setting of Display Category 
public enum DISPLAY_CATEGORY_NUM
{
    DISPLAY_BASE(0),            //基本显示类别
    DISPLAY_STANDARD(1),        //标准显示类别
    DISPLAY_ALL(2);                //所有显示类别
	
	/**
	 * Numeric code attached to each display category.
	 */
	private int nCode;
    private DISPLAY_CATEGORY_NUM(int _nCode){
        this.nCode = _nCode;
    }
}
