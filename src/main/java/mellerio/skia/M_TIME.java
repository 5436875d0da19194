package mellerio.skia;

/**
 * Plain time fields; nothing here checks the ranges noted beside each field.
 */
public class M_TIME {
	int Year;	//date year - >= 2000 
	int Month;	//month - range: 1 - 12 
	int Day;	//date day - range : 1 - 31 
	int Hour;	//hour in day - rand: 0 - 23 
	int Minute;	//minute in hour - range: 0 - 59 
	int Second;	//second in minute - range: 0 - 59 

	public void M_TIME()
	{
		Year =2000;
		Month=1;
		Day=1;
		Hour=0;
		Minute=0;
		Second=0;
	}
};
