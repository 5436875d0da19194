package mellerio.skia;

public enum FIELD_COMPARE_OPTION
{
	// 等于
	EQUAL(0),
	// 不等于
	UNEQUAL(1),
	// 大于
	GREATER(2),
	// 大于等于
	GREATER_OR_EQUAL(3),
	// 小于
	SMALLER(4),
	// 小于等于
	SMALLER_OR_EQUAL(5),
	// 对边字段模糊包含
	CONTAIN(6),
	// 对边字段模糊被包含
	CONTAINED(7),
	// 对边字段模糊不包含
	NOT_CONTAIN(8);
	
	/**
	 * Numeric code of each comparison option.
	 */
	private int nCode;
    private FIELD_COMPARE_OPTION(int _nCode){
        this.nCode = _nCode;
    }
}
