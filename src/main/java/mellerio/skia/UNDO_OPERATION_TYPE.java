/*
 * Undoable edit kinds for geo objects, each tied to a fixed code.
 */
package mellerio.skia;

//可撤销的操作类型
public enum UNDO_OPERATION_TYPE {
	ADD_GEO_OBJ(3),DEL_GEO_OBJ(4),MOD_GEO_OBJ(5);	 
	private int nCode ; 
	private UNDO_OPERATION_TYPE ( int _nCode) { 
		this.nCode = _nCode; 
	}  
}
