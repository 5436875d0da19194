/*
 * Java front end to a native chart-drawing library (libYimaSkiaSDK). Almost every public method
 * forwards to a private native overload and adds this object's slot index mPos as the first
 * argument, so the native side can tell instances apart. The expected order is LoadLib, which
 * loads the library, derives the static user ID and resets the S52 layer list (LibLoadAfterInit
 * does the same without loading). Then come CopyWorkDir to unpack the assets, Create to claim a
 * slot, and Init with the work directory. Compound native results arrive as strings; the wrappers
 * either split them on commas into M_POINT or MRECT fields, or pass them to a static String2...
 * parser on the result class. Static state shared by all instances is the user ID, the slot
 * counter, and the S52 layer list with its enable flag, which SetCurrentScale reads.
 */
package mellerio.skia;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance holds only its slot index; map, ship, route and drawing state live in the native
 * object for that slot or in static fields. Static fields are not part of Java serialization, so
 * only mPos is carried.
 */
public class YimaLib implements Serializable{
	
	/**
	 * Device-derived user ID shared by all instances; it stays at the int default 0 until GetUsrID
	 * completes, and GetDeviceIDForLicSvr and SetYMCFileEncryptKey send it to the native side.
	 */
	private static int mUserID;
	/**
	 * Next slot index handed out by Create. It is only ever incremented in this class, so slot
	 * numbers are not reused after Delete; for example, three Create calls give slots 0, 1 and 2.
	 */
	private static int mObjectSum=0;
	/**
	 * Native slot of this instance. It is 0 from construction until Create runs, so any call made
	 * before Create addresses slot 0.
	 */
	private int mPos=0;
	
	/**
	 * Public static list of per-layer scale ranges, shared by every instance. It is null until
	 * LoadLib or LibLoadAfterInit gets past GetUsrID, and each of those calls replaces it with a
	 * new empty list.
	 */
	public static List<S52LayerDisplayInfo> m_arrS52LayerDisplayInfo;
	/**
	 * Boxed flag that turns on scale-driven S52 layer switching in SetCurrentScale. It is null
	 * until a load call succeeds; SetCurrentScale unboxes it, so a null value there throws
	 * NullPointerException.
	 */
	private static Boolean m_bUseS52LayerDispalySet;
	
	/**
	 * Performs the post-load setup of LoadLib without calling System.loadLibrary, for use when the
	 * library has already been loaded elsewhere. Any Throwable is printed and swallowed.
	 */
	public static void LibLoadAfterInit() {
		try {
			// The ID is computed first. If it throws, for example on a serial shorter than six
			// characters, the list and flag assignments below are skipped and keep their earlier
			// values (null on first use).
			GetUsrID();
			m_arrS52LayerDisplayInfo = new ArrayList<S52LayerDisplayInfo>();
			m_bUseS52LayerDispalySet = false;
		} catch (Throwable e) {
			e.printStackTrace();
		}		
	}
	
	public static void LoadLib() {
		try {
			// Android maps this name to libYimaSkiaSDK.so. It must succeed before any native
			// method in this class is called, or those calls fail with UnsatisfiedLinkError.
			System.loadLibrary("YimaSkiaSDK");		
			GetUsrID();
			m_arrS52LayerDisplayInfo = new ArrayList<S52LayerDisplayInfo>();
			m_bUseS52LayerDispalySet = false;
		} catch (Throwable e) {
			// The same message is logged whichever step failed, including a failure in GetUsrID
			// after the library itself loaded.
			Log.e("LoadLib", "failed to load libYimaSkiaSDK.so");
			e.printStackTrace();
		}
	}	
	
	// 把assets中的目录或文件递归复制到目标路径
	private static void copyAssetsToDst(Context context, String srcPath, String dstPath) {
		// Recursively copies one asset path to the file system. A path whose listing has entries
		// is treated as a directory and recursed into; any other path is opened and copied as a
		// single file.
		try {
			// AssetManager.list returns an empty array for a file, and also for an empty
			// directory, so an empty asset directory falls through to the file branch, where
			// opening it fails and the exception is printed.
			String[] fileNames = context.getAssets().list(srcPath);
			if (fileNames.length > 0) {
				// mkdirs creates every missing parent as well; its boolean result is not checked,
				// so a failure shows up only later, when the child files cannot be opened for
				// writing.
				new File(dstPath).mkdirs();
				int count = fileNames.length;
				for (int i = 0; i < count; i++) {
					String fileName = fileNames[i];
					// The root call passes an empty source path, so top-level children are opened
					// by bare name (for example "WorkDir", not "/WorkDir"). Deeper levels are
					// joined with a slash, for example "WorkDir/sub".
					if(srcPath!=""){
						copyAssetsToDst(context, srcPath+"/"+fileName, dstPath + "/" + fileName);
					}
					else{
						copyAssetsToDst(context, fileName, dstPath + "/" + fileName);
					}
				}
				// Returning here keeps a directory from also being opened as a file by the copy
				// code below.
				return;
			}
			InputStream inputStream = context.getAssets().open(srcPath);
			FileOutputStream outputStream = new FileOutputStream(new File(dstPath));
			// Copies in 1024-byte chunks. A 2500-byte asset is written as 1024, 1024 and 452
			// bytes, and the read after that returns -1.
			byte[] buffer = new byte[1024];
			int readCount;
			while ((readCount = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, readCount);
			}
			outputStream.flush();
			inputStream.close();
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the whole asset tree into dstDir only when dstDir/WorkDir is missing. If that folder
	 * exists, nothing is copied, even if other assets are absent or out of date. Init expects the
	 * dstDir + "/WorkDir" path that results.
	 */
	public static void CopyWorkDir(Context context, String dstDir) {
		if (!new File(dstDir + "/" + "WorkDir").exists()) {
			// The empty source path means the asset root.
			copyAssetsToDst(context, "", dstDir);
		}
	}
	
	/**
	 * Recomputes the device ID, parses it and caches it in the static mUserID. The string always
	 * has nine decimal digits, so it fits in an int (at most 999999999); leading zeros are
	 * dropped, so "012345678" becomes 12345678.
	 */
	public static int GetUsrID(){
		String mID = GetUniquePsuedoID();
		mUserID = Integer.parseInt(mID);
		return mUserID;
	}

	/**
	 * Claims the next slot and asks the native side to build an object there. It must run before
	 * the other instance methods, because they all address mPos.
	 */
	public void Create(){
		// The post-increment order means the first instance gets slot 0 and leaves the counter at
		// 1.
		mPos=mObjectSum;
		mObjectSum++;
		Log.i("YimaLib.Create", "mPos:"+String.valueOf(mPos)+",mObjectSum:"+String.valueOf(mObjectSum));
		// The native result is only logged. On failure mPos keeps the new slot, and later calls
		// still go to it.
		if(createObject(mPos)){
			Log.i("YimaLib.Create", "success!");
		}
		else{
			Log.i("YimaLib.Create", "error:createObject failed!");
		}
	}
	
	/**
	 * Builds no native object; Create must be called separately.
	 */
	public YimaLib() {
		
	}

    /**
     * Releases the native slot when the garbage collector finalizes this object. The timing is up
     * to the JVM, and finalize may never run.
     */
    @Override
    protected void finalize() { //JVM GC垃圾收集机制回调函数
    	Delete();
    }	
    
	/**
	 * Public native that takes the slot index explicitly instead of using mPos.
	 */
	public native String TestApi(int pos, String text);	
	
    /**
     * Frees the native object in slot mPos and only logs the result. Calling it directly does not
     * stop finalize from calling DeleteObject again for the same slot.
     */
    public void Delete(){
    	if(DeleteObject(mPos)){
    		Log.i("YimaLib.Delete", "success!");
    	}
    	else{
    		Log.i("YimaLib.Delete", "error:DeleteObject failed!");
    	}
    }	    
    
    native private boolean createObject(int pos);
    
    native private boolean DeleteObject(int pos);
	
	//sWorkDirectory:资源文件被释放的目录+/WorkDir
	public int Init(String sWorkDirectory){
		// Forwards the work directory to this slot's native initialisation and returns the native
		// status code unchanged. CopyWorkDir must already have unpacked the assets to the path
		// given.
		return Init(mPos,sWorkDirectory);
	}
	
	native private int Init(int pos, String sWorkDirectory);

	native private boolean ReInitDrawer(int pos, String sWorkDirectory, boolean bOption1, boolean bOption2);	
	
	/**
	 * Returns a constant string held in Java; the native library is not asked.
	 */
	public String GetSDKVersion() {
		return "1.0.0";
	}
	
	// 由设备信息生成的设备ID
	public static String GetUniquePsuedoID() {
		// Builds six digits, each being the length of one Build field modulo 10. A BRAND of 13
		// characters adds the digit 3; an empty field adds 0.
		String m_szDevIDShort = "" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10);
		// charAt gives a char, and % binds before +, so each term is that char's code modulo 10
		// appended as one digit. For example, '7' (code 55) adds 5 and 'A' (code 65) also adds 5.
		// SERIAL needs at least six characters, otherwise charAt throws
		// StringIndexOutOfBoundsException.
		return m_szDevIDShort + Build.SERIAL.charAt(1) % 10 + Build.SERIAL.charAt(3) % 10 + Build.SERIAL.charAt(5) % 10;
	}	
	/*设置授权所需的手机唯一ID号
	 * */	
	public String GetDeviceIDForLicSvr() {
		// Sends the static mUserID, so GetUsrID (through LoadLib or LibLoadAfterInit) must have
		// run first; otherwise 0 is sent.
		return GetDeviceIDForLicSvr(mPos, mUserID);
	}
	
	private native String GetDeviceIDForLicSvr(int pos, int nUserId);	
	/*在安装服务器上生成的云认证key
	 * */
	public void SetLicenceKeyFromSvr(String sKeyFromSvr,String sCmpCode)
	{
		// Passes the server key and company code strings to this slot unchanged; nothing is
		// returned, so GetIfHadSetRightLicenceKey is the way to check the outcome.
		SetLicenceKeyFromSvr(mPos, sKeyFromSvr, sCmpCode);
	}
	
	native private void SetLicenceKeyFromSvr(int pos, String sKeyFromSvr,String sCmpCode);	
	
	/*
	 * 获取是否设置了正确的离线认证密钥，只有在设置了正确的密钥的情况下，才能正常使用SDK的功能。
	 */
	public boolean GetIfHadSetRightLicenceKey(){
		// Answers for this slot only, because the licence state is kept per native object.
		return GetIfHadSetRightLicenceKey(mPos);
	}
	
	native private boolean GetIfHadSetRightLicenceKey(int pos);		
	
	/*以下为SDK的主要接口，请根据各个接口的说明，参考Demo中的实现逻辑进行开发。
	 */
	native private void ResizeDrawer(int pos, long width, long height);			
	
	native private void SetMapScreenSize(int pos, int nWidth, int nHeight);	
	
	native private void ReleaseDrawerResources(int pos);			
		

	public boolean RefreshDrawer(Bitmap bmp,String buffer)
	{
		// Hands the caller's Bitmap and buffer string to this slot's native refresh and returns
		// its boolean unchanged.
		return RefreshDrawer(mPos, bmp, buffer);
	}
	
	native private boolean RefreshDrawer(int pos,Bitmap bmp,String buffer);	
	
	//bmp为View的图片背景、buffer为缓存、bmpFile为View的图片的存放路径
	public boolean ViewDraw(Bitmap bmp,String buffer,String bmpFile)
	{
		// Passes the bitmap, buffer and file path through unchanged and returns the native
		// boolean.
		return ViewDraw(mPos, bmp, buffer, bmpFile);
	}	
	native private boolean ViewDraw(int pos, Bitmap bmp,String buffer,String bmpFile);	

	//在显示内存地图的模式中，在屏幕上根据内存地图移动距离，显示内存地图，而不真正显示移动内存地图
	public boolean PasteToScrn(int nXOff,int nYOff)
	{
		// The public name differs from the native entry it calls, PasteToScrnSetDstOff; the
		// offsets go through unchanged in X, Y order.
		return PasteToScrnSetDstOff(mPos, nXOff, nYOff);
	}	
	native private boolean PasteToScrnSetDstOff(int pos, int nXOff,int nYOff);	
	
	//绘制内存地图
	public boolean DrawScaledMap(int nDstLeftTopX, int nDstLeftTopY, int nDstRightDownX, int nDstRightDownY)
	{
		// The destination rectangle goes to the native side as left-top X, Y followed by
		// right-down X, Y.
		return DrawScaledMap(mPos, nDstLeftTopX, nDstLeftTopY, nDstRightDownX, nDstRightDownY);
	}
	
	native private boolean DrawScaledMap(int pos, int nDstLeftTopX, int nDstLeftTopY, int nDstRightDownX, int nDstRightDownY);
	
	//在正式MoveMapPos(移动图形)之前，使用此函数，移动地图。
	public void SetMapMoreOffset(int offsetX,int offsetY)
	{
		// Sends the offset in X then Y order, the same order MoveMapPos takes; nothing is
		// returned.
		SetMapMoreOffset(mPos, offsetX, offsetY);
	}	
	
	native private void SetMapMoreOffset(int pos, int offsetX,int offsetY);

	//在主地图库中移除指定的使用标识的船舶。
	public boolean RemoveOtherVessel(int nVesselId)
	{
		// Returns the native boolean for removing the vessel with this identifier.
		return RemoveOtherVessel(mPos, nVesselId);
	}	
	native private boolean RemoveOtherVessel(int pos, int nVesselId);	
	
	//在主地图库中移除所有的船舶。
	public void ClearOtherVessels()
	{
		// No result is reported; GetOtherVesselCount can confirm that the list is empty.
		ClearOtherVessels(mPos);
	}
	
	native private void ClearOtherVessels(int pos);
	
	public int GetOtherVesselCount()
	{
		// The count bounds the index accepted by GetOtherVesselID, which turns a list position
		// into a vessel identifier.
		return GetOtherVesselCount(mPos);
	}	
	
	native private int GetOtherVesselCount(int pos);
	
	//在主地图库中设置指定的使用标识的船舶的经、纬度及其航向、航速等信息。
	public boolean SetOtherVesselCurrentInfo(int nVesselId,int nMMSI, int nShipType, float nLongitude, float nlaType, float nCog, float nSog, float nHeading)
	{
		// The eight-argument overload goes to the native SetOtherVesselCurrentInfo. MMSI comes
		// before ship type here, the reverse of AddOtherVessel.
		return SetOtherVesselCurrentInfo(mPos, nVesselId, nMMSI, nShipType, nLongitude, nlaType, nCog, nSog, nHeading);
	}	
	
	public boolean SetOtherVesselCurrentInfo(int nVesselId,int nMMSI, int nShipType, float nLongitude, float nlaType, float nCog, float nSog, float nHeading,int NavStatus,String pName)
	{
		// The overload with navigation status and name goes to a separate native entry,
		// SetOtherVesselCurrentInfo2, with the first eight values in the same order.
		return SetOtherVesselCurrentInfo2(mPos, nVesselId, nMMSI, nShipType, nLongitude, nlaType, nCog, nSog, nHeading,NavStatus,pName);
	}
	
	native private boolean SetOtherVesselCurrentInfo2(int pos, int nVesselId,int nMMSI, int nShipType, float nLongitude, float nlaType, float nCog, float nSog, float nHeading,int NavStatus,String pName);		
	
	native private boolean SetOtherVesselCurrentInfo(int pos, int nVesselId,int nMMSI, int nShipType, float nLongitude, float nlaType, float nCog, float nSog, float nHeading);		
	
	//在主地图库中添加船舶。
	public int AddOtherVessel(boolean bShowOrNot, int nShipType,int nMMSI, float nLongitude, float nLaType, float nCog, float nSog, float nHeading)
	{
		// Ship type comes before MMSI in this signature, unlike SetOtherVesselCurrentInfo. The int
		// returned by the native side is passed back unchanged.
		return AddOtherVessel(mPos, bShowOrNot, nShipType, nMMSI, nLongitude, nLaType, nCog, nSog, nHeading);
	}
	native private int AddOtherVessel(int pos, boolean bShowOrNot, int nShipType,int nMMSI, float nLongitude, float nLaType, float nCog, float nSog, float nHeading);		
	
	//在主地图库中设置指定的使用标识的船舶是否显示。
    public boolean SetOtherVesselDrawOrNot(int nVesselId,boolean bDraw)
    {
    	// Returns the native boolean for changing one vessel's visibility.
    	return SetOtherVesselDrawOrNot(mPos, nVesselId, bDraw);
    }    
    native private boolean SetOtherVesselDrawOrNot(int pos, int nVesselId,boolean bDraw);
    
    //在主地图库中设置所有的船舶是否显示或不显示。
    public boolean SetAllOtherVesselDrawOrNot(boolean bDraw)
    {
    	// Applies the visibility to every vessel in this slot in one native call.
    	return SetAllOtherVesselDrawOrNot(mPos, bDraw);
    }
    
    native private boolean SetAllOtherVesselDrawOrNot(int pos, boolean bDraw);
    
    //在主地图库中闪烁显示使用标识nVesselId的船舶。
    public void HighlightOtherVessel(int nVesselId)
    {
    	// No result is reported back to the caller.
    	HighlightOtherVessel(mPos, nVesselId);
    }    
    native private void HighlightOtherVessel(int pos, int nVesselId);
    
    //在主地图库中根据某个索引值，获取该船舶的使用标识。
    public int GetOtherVesselID(int nIdx)
    {
    	// Maps a list position, from 0 up to GetOtherVesselCount, to a vessel identifier;
    	// GetOtherVesselPosOfID does the reverse lookup.
    	return GetOtherVesselID(mPos, nIdx);
    }    
    native private int GetOtherVesselID(int pos,int nIdx);

    //在主地图库中获取使用标识为nVesselId的船舶的位置。
    public int GetOtherVesselPosOfID(int nVesselId)
    {
    	// Reverse of GetOtherVesselID: it turns an identifier back into a list position.
    	return GetOtherVesselPosOfID(mPos, nVesselId);
    }
    
    native private int GetOtherVesselPosOfID(int pos, int nVesselId);
    
    //设置本船的固定信息。
    public void SetOwnShipBasicInfo(String pShipName,String pMMSI,float nBow,float nBeam)
    {
    	// MMSI is a String here, while the other-vessel methods take it as an int; bow and beam
    	// are floats.
    	SetOwnShipBasicInfo(mPos, pShipName, pMMSI, nBow, nBeam);
    }
    native private void SetOwnShipBasicInfo(int pos,String pShipName,String pMMSI,float nBow,float nBeam);      
    
    //bTrackVirtual 航迹是否虚拟，若为true,则航迹是虚拟航迹；
	//为false,则会根据本船的航向、船速等信息，在合适的时候，形成实际航迹。一般而言，选择true。
	//nHollowDist 本船的航迹稀疏显示距离，如果本船航迹为虚拟航迹，则不起作用。
	//nSolidTrackPointCount 本船的实线航迹点的个数。如果本船航迹为虚拟航迹，则不起作用。
	//nDashTrackPointCount 本船的虚线航迹点的个数
    public void SetDrawOwnShipSpecialOptions(boolean bTrackVirtual,boolean bTrackHollow,boolean bTrackDash,int nHollowDist,int nSolidTrackPointCount,int nDashTrackPointCount)
    {
    	// The three booleans and three counts go to the native side in the declared order.
    	SetDrawOwnShipSpecialOptions(mPos, bTrackVirtual, bTrackHollow, bTrackDash, nHollowDist, nSolidTrackPointCount, nDashTrackPointCount);
    }
    
    native private void SetDrawOwnShipSpecialOptions(int pos,boolean bTrackVirtual,boolean bTrackHollow,boolean bTrackDash,int nHollowDist,int nSolidTrackPointCount,int nDashTrackPointCount);       
    
    //nSymbolShowType 绘制船舶过程中，绘制船舶符号的模式。
    //1-无论是否导航，都绘制矢量船舶符号
    //2-无论是否导航，都绘制指定的船舶图片
    //3-根据导航与否，绘制不同的船舶符号 
	//bShowShipLengtLine  是否绘制船舶的长宽尺寸虚线
	//bShowExtraShipTrack 是否绘制多余的船舶航迹线
	//bShowHeadingLine 是否绘制本船的引航线。
	//bShowText 是否在本船上显示其他内容
	//nShipText 本船上的显示内容
	//nTextColor 本船上的显示内容-文字颜色
	//fShowTextScale 本船上的显示内容-当地图比例尺≥此值的时候，才显示文字。 
    public void SetDrawShipOptions(boolean bShowShipLengtLine,boolean bShowExtraShipTrack,boolean bShowHeadingLine,boolean bShowText,float fShowTextScale,int nShipText,int nTextColor,int nSymbolShowType,int nSize)
    {
    	// The overload without a scale argument goes to the ten-parameter native version.
    	SetDrawShipOptions(mPos,bShowShipLengtLine,bShowExtraShipTrack,bShowHeadingLine,bShowText,fShowTextScale,nShipText,nTextColor,nSymbolShowType,nSize);
    }
    
    native private void SetDrawShipOptions(int pos,boolean bShowShipLengtLine,boolean bShowExtraShipTrack,boolean bShowHeadingLine,boolean bShowText,float fShowTextScale,int nShipText,int nTextColor,int nSymbolShowType,int nSize);  
    
    /*****************************
   	 * 设置是否显示本船图标及绘图风格      
     * 图片风格下的放大倍数           
     * *********************************************/
    public void SetDrawShipOptions(boolean bShowShipLengtLine,boolean bShowExtraShipTrack,boolean bShowHeadingLine,boolean bShowText,float fShowTextScale,int nShipText,int nTextColor,int nSymbolShowType,int nSize,int scale)
    {
    	// The overload with a trailing scale argument goes to the eleven-parameter native version;
    	// the other arguments keep the same order.
    	SetDrawShipOptions(mPos,bShowShipLengtLine,bShowExtraShipTrack,bShowHeadingLine,bShowText,fShowTextScale,nShipText,nTextColor,nSymbolShowType,nSize,scale);
    }
    
    native private void SetDrawShipOptions(int pos,boolean bShowShipLengtLine,boolean bShowExtraShipTrack,boolean bShowHeadingLine,boolean bShowText, float fShowTextScale,int nShipText,int nTextColor,int nSymbolShowType,int nSize,int scale);

    /*设置本船是否显示航迹及其各航迹的风格(尤其是虚线的风格)
	 * 
	 * 参数：
	 * nTrackShowType 本船的航迹类型，0：虚拟航迹、1:实线航迹 2：实线+虚线 3：实线+稀疏  4：虚线 5：稀疏
	 * RealLineToVtlLineMinDist 实线到虚线的最小距离，单位：像素（pixel）
     * 
     * 返回值：无
     * 
     */      
    public void SetShipTrackStyle(boolean bOnDrawShipTrack,int nTrackShowType,boolean bSegSolidLineHollowShowOrNot,int RealLineToVtlLineMinDist,int nHollowShowDistBetwTwoPoints,int nDahsShowCountBetwTwoPoints,int nSolidPointCountBeforeVeryBeginTrackPoint,boolean bShowDashTrack,int nDashPointCountAfterVeryBeginTrackPoint,int nTrackColorR,int nTrackColorG,int nTrackColorB)
    {
    	// All twelve style values, including the track colour as separate R, G and B ints, go
    	// through unchanged.
    	SetShipTrackStyle(mPos,bOnDrawShipTrack,nTrackShowType,bSegSolidLineHollowShowOrNot,RealLineToVtlLineMinDist,nHollowShowDistBetwTwoPoints,nDahsShowCountBetwTwoPoints,nSolidPointCountBeforeVeryBeginTrackPoint,bShowDashTrack,nDashPointCountAfterVeryBeginTrackPoint,nTrackColorR,nTrackColorG,nTrackColorB);
    }
    
    native private void SetShipTrackStyle(int pos,boolean bOnDrawShipTrack,int nTrackShowType,boolean bSegSolidLineHollowShowOrNot,int RealLineToVtlLineMinDist,int nHollowShowDistBetwTwoPoints,int nDahsShowCountBetwTwoPoints,int nSolidPointCountBeforeVeryBeginTrackPoint,boolean bShowDashTrack,int nDashPointCountAfterVeryBeginTrackPoint,int nTrackColorR,int nTrackColorG,int nTrackColorB);      
    
    //使用标识为nVesselId的船舶是否显示或不显示航迹。
    public boolean SetShipTrackShowOrNot(boolean bShowTrackToGetMemFromTrackLib,boolean bOnShowing,int nVesselId,boolean bShowAllHistoryTrack)
    {
    	// The vessel identifier is the third argument, after the two booleans; the native boolean
    	// comes back unchanged.
    	return SetShipTrackShowOrNot(mPos, bShowTrackToGetMemFromTrackLib, bOnShowing, nVesselId, bShowAllHistoryTrack);
    }
    
    native private boolean SetShipTrackShowOrNot(int pos,boolean bShowTrackToGetMemFromTrackLib,boolean bOnShowing,int nVesselId,boolean bShowAllHistoryTrack);        
    
    //根据某个索引值，获取历史航迹的ID。
    public int GetHistoryTrackIDFromPos(int index)
    {
    	// Turns a list position, from 0 up to GetHistoryTrackCount, into a track identifier for
    	// use with the ID-based track methods.
    	return GetHistoryTrackIDFromPos(mPos, index);
    }
    
    native private int GetHistoryTrackIDFromPos(int pos,int index);
    
    //返回值: 航迹个数。
    public int GetHistoryTrackCount()
    {
    	// Upper bound for the index taken by GetHistoryTrackIDFromPos.
    	return GetHistoryTrackCount(mPos);
    }
    
    native private int GetHistoryTrackCount(int pos);    
    
    //删除使用标识为id的航迹。
    public boolean DeleteHistoryTrack(int nID)
    {
    	// Takes a track identifier, not a list position, and returns the native boolean.
    	return DeleteHistoryTrack(mPos, nID);
    }
    
    native private boolean DeleteHistoryTrack(int pos,int nID);    
    
    //清除所有的历史航迹。
    public boolean ClearHistoryTracks()
    {
    	// Removes every history track of this slot and returns the native boolean.
    	return ClearHistoryTracks(mPos);
    }
    
    native private boolean ClearHistoryTracks(int pos);
    
    //获取使用标识为id的航迹点个数。
    public int GetHistoryTrackPointCount(int nID)
    {
    	// Takes a track identifier; the count reflects whatever the native side holds for that
    	// track.
    	return GetHistoryTrackPointCount(mPos, nID);
    }
    
    native private int GetHistoryTrackPointCount(int pos,int nID);    
    
    //设置使用标识为id的历史航迹相关的信息。
    public boolean SetHistoryTrackInfo(int nID,String pDescription,String pSymbolName,float width)
    {
    	// Description, symbol name and width go through unchanged with the identifier.
    	return SetHistoryTrackInfo(mPos, nID, pDescription, pSymbolName, width);
    }
    
    native private boolean SetHistoryTrackInfo(int pos,int nID,String pDescription,String pSymbolName,float width);
    
    //设置使用标识为nVesselId的船舶是否绘制船舶文本等信息。
    //bShowTextOrNot 是否绘制船舶文本等信息。
    //pMsgToShow 要绘制的文字
    //bShowTextBakShape 是否显示文字背景。
    //bTextSwithShow 是否根据当前屏幕的比例尺，来确定文字笔的绘制或不绘制。
    //nTextBakIfWhite 文字背景为白色或非白色
	//nColor 文字颜色
	//nScale 开始显示文字的时候的比例尺
    public boolean SetOtherVesselShowText(int nVesselId,boolean bShowTextOrNot,String pMsgToShow,boolean bShowTextBakShape,int nTextBakStyle,boolean bTextSwithShow,int nTextBakIfWhite,int nColor,int nScale)
    {
    	// All nine display settings go through unchanged after the vessel identifier.
    	return SetOtherVesselShowText(mPos, nVesselId, bShowTextOrNot, pMsgToShow, bShowTextBakShape, nTextBakStyle, bTextSwithShow, nTextBakIfWhite, nColor, nScale);
    }
    
    native private boolean SetOtherVesselShowText(int pos,int nVesselId,boolean bShowTextOrNot,String pMsgToShow,boolean bShowTextBakShape,int nTextBakStyle,boolean bTextSwithShow,int nTextBakIfWhite,int nColor,int nScale);         
    
    //设置从第几级放大比例才开始绘制船舶文本等信息。
    public void SetStartShowOtherVesselTextScale(int nScaleValue)
    {
    	// Applies one threshold for vessel text to this slot.
    	SetStartShowOtherVesselTextScale(mPos, nScaleValue);
    }
    
    native private void SetStartShowOtherVesselTextScale(int pos,int nScaleValue);   
    
	// 设置AIS目标的类型信息
    public boolean SetAisTypeInfo(long nAisType,String pDescription,boolean bNewSymbolBrush,long nSymbolColor1,float nSymbolLineWidth ,boolean bSymbolTransparent,long nSymbolColor2,long nLineColor,float nLineWidth,boolean bOnShowSymbolTrack,boolean bEqualLen,float fStandardLen,boolean bShowRealLength,int nColorIdxOfRealLengthDashLine)
    {
    	// The AIS type is a long here, while SetAisTargetType takes it as an int; colours are
    	// longs and widths are floats.
    	return SetAisTypeInfo(mPos, nAisType, pDescription, bNewSymbolBrush, nSymbolColor1, nSymbolLineWidth, bSymbolTransparent, nSymbolColor2, nLineColor, nLineWidth, bOnShowSymbolTrack, bEqualLen, fStandardLen, bShowRealLength, nColorIdxOfRealLengthDashLine);
    }
    
    native private boolean SetAisTypeInfo(int pos,long nAisType,String pDescription,boolean bNewSymbolBrush,long nSymbolColor1,float nSymbolLineWidth ,boolean bSymbolTransparent,long nSymbolColor2,long nLineColor,float nLineWidth,boolean bOnShowSymbolTrack,boolean bEqualLen,float fStandardLen,boolean bShowRealLength,int nColorIdxOfRealLengthDashLine);       
    
    public boolean SetAisTargetType(int nVesselId,int nAisType)
    {
    	// Assigns one vessel to an AIS type, such as one created with AddAisType.
    	return SetAisTargetType(mPos, nVesselId, nAisType);
    }
    
    native private boolean SetAisTargetType(int pos,int nVesselId,int nAisType);
    //获取航迹信息，nTrackPos未使用。
    public HistoryTrackInfo getHistoryTrackInfo(int nTrackPos,int nTrackID){
    	// Only the track identifier reaches the native side. The returned string is parsed by
    	// HistoryTrackInfo.String2HistoryTrackInfo, and whatever that parser does with bad text is
    	// passed on to the caller.
    	String jsonString = GetHistoryTrackInfo(mPos, nTrackID);
    	HistoryTrackInfo info = HistoryTrackInfo.String2HistoryTrackInfo(jsonString);
    	return info;
    }
   
    native private String GetHistoryTrackInfo(int pos, int nTrackID);    
    
    //获取使用标识为nVesselId的船舶的当前信息。
    public OtherVesselCurrentInfo getOtherVesselCurrentInfo(int nVesselId){
    	// The native string is converted by OtherVesselCurrentInfo.String2OtherVesselCurrentInfo,
    	// and the parsed object is returned.
    	String jsonString = GetOtherVesselCurrentInfo(mPos, nVesselId);
    	OtherVesselCurrentInfo info = OtherVesselCurrentInfo.String2OtherVesselCurrentInfo(jsonString);
    	return info;
    }
    
    native private String GetOtherVesselCurrentInfo(int pos, int nVesselId);    
    
    //获取本船的基本信息，比如本船名称，bow,beam尺寸，以米为单位。
    public ShipBaicInfo getOwnShipBasicInfo(){
    	// The native string is converted by ShipBaicInfo.String2ShipBaicInfo for the own ship of
    	// this slot.
    	String jsonString = GetOwnShipBasicInfo(mPos);
    	ShipBaicInfo info = ShipBaicInfo.String2ShipBaicInfo(jsonString);
    	return info;
    }
    native private String GetOwnShipBasicInfo(int pos);        
    
    //获取使用标识为nVesselId的船舶的静态信息，比如船名等等。
	//ShipName 	船名
	//CallName 	呼号
	//Mmsi 	例如123456789
	//ShipSpeKey 船舶的特性值，用户自行记忆，可用于区分不同类型的船舶，不影响绘图等等操作。
	//Imo 	例如123456789
	//Flag 1-船舶有效、0-船舶无效
	//NaviStatus 	航行状态 
	//ShipType 	船型 
	//Bow 	等于X
	//Stern 	等于A+B-X
	//Port 	等于Y
	//Starboard 	等于C+D-Y
	//Handle     等于C
	//Pos 句柄，可能对应了静态信息窗口
	//AisType AIS目标的设置类型 
	//Lat 当前纬度 
	//Lon 当前经度
    public OtherShipBaicInfo getOtherVesselBasicInfo(int nVesselId){
    	// The native string is converted by OtherShipBaicInfo.String2OtherShipBaicInfo, and the
    	// parsed object is returned.
    	String jsonString = GetOtherVesselBasicInfo(mPos, nVesselId);
    	OtherShipBaicInfo info = OtherShipBaicInfo.String2OtherShipBaicInfo(jsonString);
    	return info;
    }
    
    native private String GetOtherVesselBasicInfo(int pos, int nVesselId);  
    
    //设置本船的当前信息(即实时位置等信息)。
    public void SetOwnShipCurrentInfo(int nNavStatus,int nShipHandle,float fb,float fa,float fLon,float fLat,float fCOG){
    	// Longitude comes before latitude, followed by course; all values go through unchanged.
    	SetOwnShipCurrentInfo(mPos, nNavStatus, nShipHandle, fb, fa, fLon, fLat, fCOG);
    }
   
    native private void SetOwnShipCurrentInfo(int pos, int nNavStatus,int nShipHandle,float fb,float fa,float fLon,float fLat,float fCOG);    
    
    //获取本船的当前信息(即实时位置等信息)。
    //CurrentPosition_t 	当前的经纬度
	//Heading 	当前绘制时的航向，单位：°
	//glB,glA,glC,glD是本船的外形尺寸信息
	//glX，glY是当前船舶外接矩形的上初始绘图点
	//curRect是当前船舶的外接矩形，用它可以判断鼠标是否在船舶上
	//navStus 状态信息     
    
    public OwnShipCurrentInfo getOwnShipCurrentInfo(){
    	// The native string is converted by OwnShipCurrentInfo.String2OwnShipCurrentInfo.
    	String jsonString = GetOwnShipCurrentInfo(mPos);
    	OwnShipCurrentInfo info = OwnShipCurrentInfo.String2OwnShipCurrentInfo(jsonString);
    	return info;
    }
    
    native private String GetOwnShipCurrentInfo(int pos);  
    
    
	/****************************
     * getHistoryTrackPoints
     */ 
    //获取使用标识为nTrackId的历史航迹点。
    private HistoryTrackPointsInfo getHistoryTrackPoints(int nTrackId){
    	// Private helper that calls the public native GetHistoryTrackPoints with this slot and
    	// parses the result with HistoryTrackPointsInfo.String2HistoryTrackPointsInfo.
    	String jsonString = GetHistoryTrackPoints(mPos, nTrackId);
    	HistoryTrackPointsInfo info = HistoryTrackPointsInfo.String2HistoryTrackPointsInfo(jsonString);
    	return info;
    }
 
	
    /**
     * Public native with an explicit slot argument: code outside this class must pass the slot
     * index itself, because mPos is private.
     */
    public native String GetHistoryTrackPoints(int pos, int nTrackId);      

	/** 得到地图当前的绘制比例 
	 * 
	 *  返回值：   地图当前的绘制比例 
     * 
     */
	public float GetCurrentScale() {
		// Returns the scale held by this slot's native object, as last set through SetCurrentScale
		// or by native operations.
		return GetCurrentScale(mPos);
	}

	native private float GetCurrentScale(int pos);
	

	/** 设置地图当前的绘制比例 
	 * 
	 * 参数：
	 * 		<1>fValue 地图的比例尺值，比如地图的比例尺为1:10万，则其比例尺值为10万           
     * 
     * 返回值：   无 
     * 
     */
	public void SetCurrentScale(float fValue) {
		// Unboxes the static flag, which throws NullPointerException if no load call has set it.
		// When the flag is true, layer visibility is worked out for the new value before the
		// native scale changes, so both apply together at the next draw.
		if(m_bUseS52LayerDispalySet)
			SetS52LayerDisplay(fValue);
		SetCurrentScale(mPos, fValue);
	}

	native private void SetCurrentScale(int pos, float fValue);
	/** 将地图以某个像素点为中心进行居中 
	 * 
	 * 参数：
	 * 		<1>(x,y) 某个像素点
     * 
     * 返回值：   无 
     * 
     */
	public void CenterMap(int x, int y) {
		// Centers this slot's map on the given pixel.
		CenterMap(mPos, x, y);
	}

	native private void CenterMap(int pos, int x, int y);
  	    	
 	/**
	 * 函数功能 地图以屏幕中心为中心顺时针旋转一个角度，此角度是相对于北的
	 * 
	 * 参数说明 <1>fAngle 顺时针旋转的角度
	 */
	public void RotateMapByScrnCenter(float fAngle) {
		// The angle is passed through unchanged; GetMapRoatedAngle reads back the accumulated
		// rotation.
		RotateMapByScrnCenter(mPos, fAngle);
	}

	native private void RotateMapByScrnCenter(int pos, float fAngle);

	/** 获取地图已经被旋转的角度 
	 * 
	 * 参数：
	 * 		无
     * 
     * 返回值：   地图已经被旋转的角度，单位：度  
     * 
     */
	public float GetMapRoatedAngle() {
		// Calls the native GetMapRoatedAngle, a separate entry from GetMapRotatedAngle further
		// down.
		return GetMapRoatedAngle(mPos);
	}

	native private float GetMapRoatedAngle(int pos);

	/****************************
	 * OverViewLibMap
	 */
	public boolean OverViewLibMap(int nNo) {
		// The map number is passed through unchanged with this slot.
		return OverViewLibMap(mPos, nNo);
	}

	native private boolean OverViewLibMap(int pos, int nNo);	

	/**
     * AddAisType
     */
	//添加AIS类型
    public int AddAisType(String pAisTypeName){
		// Returns the int the native side gives for the new AIS type, which SetAisTargetType and
		// SetAisTypeInfo then take as the type.
		return AddAisType(mPos, pAisTypeName);	
    }

    native private int AddAisType(int pos, String pAisTypeName);
    
    /** 输入一段屏幕的距离，获取其对应的地理距离 
	 * 
	 * 参数：
	 * 		<1>nScrnLen 输入的一段屏幕的距离
     * 
     * 返回值：nScrnLen 输入的一段屏幕的距离，其对应的地理距离 
     * 
     */
	public float GetGeoLenFromScrnLen(int nScrnLen) {
		// Converts a screen length to a geographic length at this slot's current scale;
		// GetScrnLenFromGeoLen goes the other way.
		return GetGeoLenFromScrnLen(mPos, nScrnLen);
	}

	native private float GetGeoLenFromScrnLen(int pos, int nScrnLen);
	
	/** 输入一段地理距离，获取其对应的屏幕距离 
	 * 
	 * 参数：
	 * 		<1>fGeoLen 输入的一段地理距离
     * 
     * 返回值：fGeoLen对应的屏幕距离 
     * 
     */
	public float GetScrnLenFromGeoLen(float fGeoLen) {
		// Inverse of GetGeoLenFromScrnLen for the same slot and scale.
		return GetScrnLenFromGeoLen(mPos, fGeoLen);
	}

	native private float GetScrnLenFromGeoLen(int pos, float fGeoLen);
    
	public double GetDistBetwTwoPoint(int x1, int y1, int x2, int y2) {
		// Returns the native double for the two points given as x1, y1, x2, y2.
		return GetDistBetwTwoPoint(mPos, x1, y1, x2, y2);
	}

	private native double GetDistBetwTwoPoint(int pos, int x1, int y1, int x2, int y2);

	public double GetBearingBetwTwoPoint(int pt1_x, int pt1_y, int pt2_x,
			int pt2_y) {
		// Same point order as GetDistBetwTwoPoint; returns the native double.
		return GetBearingBetwTwoPoint(mPos, pt1_x, pt1_y, pt2_x, pt2_y);
	}

	private native double GetBearingBetwTwoPoint(int pos, int pt1_x, int pt1_y,
			int pt2_x, int pt2_y);
    	
	public M_POINT getDesPointOfCrsAndDist(int nStartX,int nStartY,double Bearing,double Dist){
		// The native side answers "x,y" as text. For "512,300" the result is x=512 and y=300, and
		// any further parts are ignored.
		String jsonString = GetDesPointOfCrsAndDist(mPos, nStartX, nStartY, Bearing, Dist);
		String[] strs = jsonString.split(",");
		M_POINT point=new M_POINT();
		// Fewer than two parts throws ArrayIndexOutOfBoundsException; a part that is not an
		// integer throws NumberFormatException; a null string throws NullPointerException at
		// split.
		point.x=Integer.parseInt(strs[0].toString());
		point.y=Integer.parseInt(strs[1].toString());
		return point;
	}

	native private String GetDesPointOfCrsAndDist(int pos, int nStartX,int nStartY,double Bearing,double Dist);    	    

	/****************************
	 * getColorModel
	 */
	// 获取颜色模式
	public int GetColorModel() {
		// Returns this slot's colour mode; SetColorModel changes it.
		return GetColorModel(mPos);
	}

	native private int GetColorModel(int pos);
	/****************************
	 * setColorModel
	 */
	// 设置颜色模式
	
	public void SetColorModel(int nColorModle) {
		// Sends the mode value to this slot unchanged.
		SetColorModel(mPos, nColorModle);
	}

	native private void SetColorModel(int pos, int nColorModle);
	    
	/****************************
	 * getDisplayCategory
	 */	
	// 获取显示模式
	public int GetDisplayCategory() {
		// Returns this slot's display category; SetDisplayCategory changes it.
		return GetDisplayCategory(mPos);
	}

	native private int GetDisplayCategory(int pos);	
	
	/****************************
	 * setDisplayCategory
	 */
	// 设置显示模式
	
	public void SetDisplayCategory(int nDisplayCategory) {
		// Sends the category value to this slot unchanged.
		SetDisplayCategory(mPos, nDisplayCategory);
	}

	native private void SetDisplayCategory(int pos, int nDisplayCategory);	
	/**
     * AddAnEmptySymbol 
     */ 
	//分配一个空的符号ID
	public int AddAnEmptySymbol(){
		// Returns the symbol ID the native side reserves, for use with the symbol-ID methods such
		// as DeleteSymbol.
		return AddAnEmptySymbol(mPos);
	}

	native private int AddAnEmptySymbol(int pos);

	/**
     * AddHighLightFaceObject 
     */ 
	//使地理面对象高亮显示
    public boolean  AddHighLightFaceObject(int[] pCoorX,int[] pCoorY,int nCoorCount){
		// The count is sent as given and is not taken from the array lengths, so the caller must
		// keep it no larger than either array.
		return AddHighLightFaceObject(mPos, pCoorX, pCoorY, nCoorCount);	
    }

    private native boolean AddHighLightFaceObject(int pos, int[] pCoorX,int[] pCoorY,int nCoorCount);    
    
    /**
     * AddHighLightLineObject 
     */    
	//使地理线对象高亮显示
	public boolean  AddHighLightLineObject(int[] pCoorX,int[] pCoorY,int nCoorCount){
		// Like AddHighLightFaceObject, the count is sent separately from the arrays.
		return AddHighLightLineObject(mPos, pCoorX, pCoorY, nCoorCount);	
	}
	
	private native boolean AddHighLightLineObject(int pos, int[] pCoorX,int[] pCoorY,int nCoorCount);	
	
	/**
     * AddHighLightPointObject 
     */
	 //使地理点对象高亮显示
	 boolean  AddHighLightPointObject(int nx,int ny){
		// No access modifier, so this method is reachable only from classes in the mellerio.skia
		// package.
		return AddHighLightPointObject(mPos, nx, ny);	
	}

	private native boolean AddHighLightPointObject(int pos, int nx,int ny);	
	
	 /** 
	 * AddRoute  
     */
	//添加一条航路
	public int AddRoute(String pRouteName,int[] pWayPointIDs,int nArrayCount,boolean bRoutePlannedInApp){
		// The waypoint ID array and its count are sent separately; the boolean marks whether the
		// route was planned in the app. The native int result is returned.
		return AddRoute(mPos, pRouteName, pWayPointIDs, nArrayCount, bRoutePlannedInApp);	
	}
	
	private native int AddRoute(int pos, String pRouteName,int[] pWayPointIDs,int nArrayCount,boolean bRoutePlannedInApp);	
	
	
	/** 
	 * AddRoutesFromFile 
	 */
	boolean  AddRoutesFromFile(String pRouteFileName){
		// Package-private like AddHighLightPointObject; the file name goes to the native side
		// unchanged.
		return AddRoutesFromFile(mPos, pRouteFileName);	
	}

	private native boolean AddRoutesFromFile(int pos, String pRouteFileName);	
	
	/** 
	 * AddRouteWayPoint  
	 */
	// 向航路添加航点
	public boolean AddRouteWayPoint(int nRouteID, int nWayPointPos, int[] pWayPointIDs, int nCount){
		// Inserts the first nCount IDs from the array at the given position in the route.
		return AddRouteWayPoint(mPos, nRouteID, nWayPointPos, pWayPointIDs, nCount);	
	}

	private native boolean AddRouteWayPoint(int pos, int nRouteID, int nWayPointPos, int[] pWayPointIDs, int nCount);
	
	/**
     * AddWayPoint 	  
     */ 
	//添加一个航点
	//创建航点，其ID号自动分配
	public int AddWayPoint(int x, int y, String pWayPointName, float fSafeRadius, String pUsageString){
		// The safe radius and usage string go through unchanged, and the native int result is
		// returned.
		return AddWayPoint(mPos, x, y, pWayPointName, fSafeRadius, pUsageString);	
	}

	private native int AddWayPoint(int pos, int x, int y, String pWayPointName, float fSafeRadius, String pUsageString);
	
 	// 计算到达某一地点的航次比例尺
	public float CaculateScale(int nPosGeoX,int nPosGeoY,int nScrnLenTo,float fMgn){
		// Returns the native float for a geographic position, a screen length and a margin.
		return CaculateScale(mPos, nPosGeoX, nPosGeoY, nScrnLenTo, fMgn);
	}
	
	private native float CaculateScale(int pos, int nPosGeoX,
			int nPosGeoY, int nScrnLenTo, float fMgn);	
	
	/**
     * CenterMemMaps  
     */	
	
	public void CenterMemMaps(int nCenterX,int nCenterY,boolean bResetOffsetPixel){
		// The boolean chooses whether the native side also resets its pixel offset.
		CenterMemMaps(mPos, nCenterX, nCenterY, bResetOffsetPixel);
	}

	private native void CenterMemMaps(int pos, int nCenterX,int nCenterY,boolean bResetOffsetPixel);
	
	// 检查海图的版本
	boolean  CheckEncMapFileVersion(String  pFileToCheck,int nExpectEditionOfLib,int nExpectUpdateOfLib){
		// Package-private. It passes the file and the expected edition and update numbers, and
		// returns the native boolean.
		return CheckEncMapFileVersion(mPos, pFileToCheck, nExpectEditionOfLib, nExpectUpdateOfLib);
	}

	
	native private boolean CheckEncMapFileVersion(int pos, String  pFileToCheck,int nExpectEditionOfLib,int nExpectUpdateOfLib);	
	
	/**
     * ClearHighLightFaceObject  
     */	
	public void ClearHighLightFaceObject()
	{
		// Clears the face highlights added with AddHighLightFaceObject.
		ClearHighLightFaceObject(mPos);		
	}

	private native void ClearHighLightFaceObject(int pos);	
	
	/**
     * ClearHighLightLineObject   
     */ 		
	public void ClearHighLightLineObject()
	{
		// Clears the line highlights added with AddHighLightLineObject.
		ClearHighLightLineObject(mPos);
	}
	
	private native void ClearHighLightLineObject(int pos);		
	
	/**
     * ClearHighLightPointObject   
     */ 	
	public void ClearHighLightPointObject()
	{
		// Clears the point highlights added with AddHighLightPointObject.
		ClearHighLightPointObject(mPos);
	}
	
	private native void ClearHighLightPointObject(int pos);			
	
	/**
     * ClearMemMaps    
     */ 	
	public void ClearMemMaps(){
		// Clears this slot's in-memory maps.
		ClearMemMaps(mPos);		
	}

	private native void ClearMemMaps(int pos);		
  
	/**
     * ClearShipMemTrackPoints   
     */ 	
	public boolean ClearShipMemTrackPoints(boolean bOwnShip, boolean bAllShips, int nVesselId) {
		// The two booleans and the vessel ID go through unchanged; their combined meaning is
		// decided natively.
		return ClearShipMemTrackPoints(mPos, bOwnShip, bAllShips, nVesselId);	
	}

	private native boolean ClearShipMemTrackPoints(int pos, boolean bOwnShip, boolean bAllShips, int nVesselId);	
	
	public void CloseMap(int nLibMapPos)
	{
		// Takes a library map position, the same kind of index used by LoadMapToMemory and
		// IsMapLoaded.
		CloseMap(mPos, nLibMapPos);
	}
	
	private native void CloseMap(int pos, int nLibMapPos);
	
	public boolean EncryptYmcFile(String sSrcFile, String sDstFile, int nEncryptKey)
	{
		// Source path, destination path and key go through unchanged, and the native boolean is
		// returned.
		return EncryptYmcFile(mPos, sSrcFile, sDstFile, nEncryptKey);
	}
	
	private native boolean EncryptYmcFile(int pos, String sSrcFile, String sDstFile, int nEncryptKey);
	
	public boolean DeleteGeoObject(int nMapPos, int nLayerPos, int nObjectPos)
	{
		// Addresses the object by map, layer and object position, in that order.
		return DeleteGeoObject(mPos, nMapPos, nLayerPos, nObjectPos);
	}
	
	private native boolean DeleteGeoObject(int pos, int nMapPos, int nLayerPos, int nObjectPos);
	
	public boolean DeleteRoute(int nRouteID)
	{
		// Takes a route identifier, not a list position.
		return DeleteRoute(mPos, nRouteID);
	}
	
	private native boolean DeleteRoute(int pos, int nRouteID);
	
	public boolean DeleteRouteWayPoint(int nRouteID, int nWayPointPos, int nCount)
	{
		// Removes nCount waypoints starting at the given position in the route.
		return DeleteRouteWayPoint(mPos, nRouteID, nWayPointPos, nCount);
	}
	
	private native boolean DeleteRouteWayPoint(int pos, int nRouteID, int nWayPointPos, int nCount);
	
	public boolean DeleteSymbol(int nSymbolID)
	{
		// Takes a symbol ID, such as one from AddAnEmptySymbol.
		return DeleteSymbol(mPos, nSymbolID);
	}
	
	private native boolean DeleteSymbol(int pos, int nSymbolID);
	
	public boolean DeleteWayPoint(int nWayPointID)
	{
		// Takes a waypoint ID, such as one returned by AddWayPoint.
		return DeleteWayPoint(mPos, nWayPointID);
	}
	
	private native boolean DeleteWayPoint(int pos, int nWayPointID);
	
	public boolean SetCurrentFont(String sFontName, int nFontSize, int nColorR, int nColorG, int nColorB, boolean bBold, boolean bItalic)
	{
		// Colour goes as separate R, G and B ints, followed by the bold and italic flags.
		return SetCurrentFont(mPos, sFontName, nFontSize, nColorR, nColorG, nColorB, bBold, bItalic);
	}
	
	private native boolean SetCurrentFont(int pos, String sFontName, int nFontSize, int nColorR, int nColorG, int nColorB, boolean bBold, boolean bItalic);
	
	public boolean SetCurrentPen(int nWidth, int nColorR, int nColorG, int nColorB)
	{
		// Width, then R, G and B, all sent unchanged.
		return SetCurrentPen(mPos, nWidth, nColorR, nColorG, nColorB);
	}
	
	private native boolean SetCurrentPen(int pos, int nWidth, int nColorR, int nColorG, int nColorB);
	
	public boolean SetCurrentBrush(int nColorR, int nColorG, int nColorB)
	{
		// Sets the brush colour of this slot from three separate components.
		return SetCurrentBrush(mPos, nColorR, nColorG, nColorB);
	}
	
	private native boolean SetCurrentBrush(int pos, int nColorR, int nColorG, int nColorB);
	
	public boolean DrawArc(int nCenterX, int nCenterY, int nRadius, float fStartAngle, float fEndAngle, int nLineWidth, boolean bFill, boolean bWaitMoment, int nColorIdx)
	{
		// The angles are floats and the colour is an index rather than RGB values; the native
		// boolean is returned.
		return DrawArc(mPos, nCenterX, nCenterY, nRadius, fStartAngle, fEndAngle, nLineWidth, bFill, bWaitMoment, nColorIdx);
	}
	
	private native boolean DrawArc(int pos, int nCenterX, int nCenterY, int nRadius, float fStartAngle, float fEndAngle, int nLineWidth, boolean bFill, boolean bWaitMoment, int nColorIdx);
	
	public boolean DrawCircle(int nCenterX, int nCenterY, int nRadius, boolean bFill, boolean bWaitMoment)
	{
		// Centre, radius and the two flags go through unchanged.
		return DrawCircle(mPos, nCenterX, nCenterY, nRadius, bFill, bWaitMoment);
	}
	
	private native boolean DrawCircle(int pos, int nCenterX, int nCenterY, int nRadius, boolean bFill, boolean bWaitMoment);
	
	public boolean DrawDashLine(int[] pCoorX, int[] pCoorY, int nCount, int nDashLen, int nGapLen, int nLineWidth, int nColor)
	{
		// The count is sent separately from the arrays, and the colour is a single int.
		return DrawDashLine(mPos, pCoorX, pCoorY, nCount, nDashLen, nGapLen, nLineWidth, nColor);
	}
	
	private native boolean DrawDashLine(int pos, int[] pCoorX, int[] pCoorY, int nCount, int nDashLen, int nGapLen, int nLineWidth, int nColor);
	
	public boolean DrawEllipse(int nLeftTopX, int nLeftTopY, int nRightDownX, int nRightDownY, boolean bFill, boolean bWaitMoment)
	{
		// The bounding box is sent as left-top X, Y then right-down X, Y.
		return DrawEllipse(mPos, nLeftTopX, nLeftTopY, nRightDownX, nRightDownY, bFill, bWaitMoment);
	}
	
	private native boolean DrawEllipse(int pos, int nLeftTopX, int nLeftTopY, int nRightDownX, int nRightDownY, boolean bFill, boolean bWaitMoment);
	
	public boolean DrawFaceWithLibFaceStyle(int nFaceStyleID, int[] pCoorX, int[] pCoorY, int nCount, boolean bChangeFillColor, int nFillColorR, int nFillColorG, int nFillColorB, boolean bChangeLineColor, int nLineColorR, int nLineColorG, int nLineColorB)
	{
		// The fill colour and line colour each have a separate override flag placed in front of
		// their R, G and B values.
		return DrawFaceWithLibFaceStyle(mPos, nFaceStyleID, pCoorX, pCoorY, nCount, bChangeFillColor, nFillColorR, nFillColorG, nFillColorB, bChangeLineColor, nLineColorR, nLineColorG, nLineColorB);
	}
	
	private native boolean DrawFaceWithLibFaceStyle(int pos, int nFaceStyleID, int[] pCoorX, int[] pCoorY, int nCount, boolean bChangeFillColor, int nFillColorR, int nFillColorG, int nFillColorB, boolean bChangeLineColor, int nLineColorR, int nLineColorG, int nLineColorB);
	
	public void DrawLine(int nStartX, int nStartY, int nEndX, int nEndY)
	{
		// Draws one segment with this slot's current pen; nothing is returned.
		DrawLine(mPos, nStartX, nStartY, nEndX, nEndY);
	}
	
	private native void DrawLine(int pos, int nStartX, int nStartY, int nEndX, int nEndY);
	
	public boolean DrawLineWithLibLineStyle(int nLineStyleID, int[] pCoorX, int[] pCoorY, int nCount, boolean bChangeColor, int nColorR, int nColorG, int nColorB, boolean bChangeWidth, int nLineWidth)
	{
		// The colour override and the width override each have their own flag.
		return DrawLineWithLibLineStyle(mPos, nLineStyleID, pCoorX, pCoorY, nCount, bChangeColor, nColorR, nColorG, nColorB, bChangeWidth, nLineWidth);
	}
	
	private native boolean DrawLineWithLibLineStyle(int pos, int nLineStyleID, int[] pCoorX, int[] pCoorY, int nCount, boolean bChangeColor, int nColorR, int nColorG, int nColorB, boolean bChangeWidth, int nLineWidth);
	
	public boolean DrawPointWithLibSymbol(int nSymbolID, int nScrnX, int nScrnY, boolean bChangeColor, int nColorR, int nColorG, int nColorB, float fSizeRatio)
	{
		// The symbol is drawn at a screen point and scaled by fSizeRatio.
		return DrawPointWithLibSymbol(mPos, nSymbolID, nScrnX, nScrnY, bChangeColor, nColorR, nColorG, nColorB, fSizeRatio);
	}
	
	private native boolean DrawPointWithLibSymbol(int pos, int nSymbolID, int nScrnX, int nScrnY, boolean bChangeColor, int nColorR, int nColorG, int nColorB, float fSizeRatio);
	
	/**
	 * 函数功能 退出系统前调用的函数
	 */
	private native void Exit(int pos, boolean bSaveMapDataIfChanged);		
    
	private native void ExportMapLibToFile(int pos);
	   
	private native void DrawWordMap(int pos);	 

	 public boolean  FillPolygon(int[] pCoorX,int[] pCoorY,int nCount,boolean bWaitMoment,int nFillColorIdx){
		// The fill colour is an index, and the point count is sent separately from the arrays.
		return FillPolygon(mPos, pCoorX, pCoorY, nCount, bWaitMoment, nFillColorIdx);			    
	 }
	 
	 private native boolean FillPolygon(int pos, int[] pCoorX,int[] pCoorY,int nCount,boolean bWaitMoment,int nFillColorIdx);	 
	 
	 public boolean DrawPolyline(int[] pCoorX, int[] pCoorY, int nCount)
	 {
		 // The point count is sent separately from the two coordinate arrays.
		 return DrawPolyline(mPos, pCoorX, pCoorY, nCount);
	 }
	 
	 private native boolean DrawPolyline(int pos, int[] pCoorX, int[] pCoorY, int nCount);
	 
	 public boolean DrawUserMapLayerStyleAtPoint(int nMapPos, int nLayerPos, int nScrnX, int nScrnY, String sText, int nColorR, int nColorG, int nColorB, int nSize)
	 {
		 // Map and layer positions select the style used to draw the text and colour at the screen
		 // point.
		 return DrawUserMapLayerStyleAtPoint(mPos, nMapPos, nLayerPos, nScrnX, nScrnY, sText, nColorR, nColorG, nColorB, nSize);
	 }
	 
	 private native boolean DrawUserMapLayerStyleAtPoint(int pos, int nMapPos, int nLayerPos, int nScrnX, int nScrnY, String sText, int nColorR, int nColorG, int nColorB, int nSize);
	 
	/**
     * FocusLibMap   
     */
	// 聚焦地图库图层
	public boolean FocusLibMap(int nLibMapID) {
		// Takes a library map ID; the native boolean is returned.
		return FocusLibMap(mPos, nLibMapID);
	}

	native private boolean FocusLibMap(int pos, int nLibMapID);

	/****************************
     * geoCoor2PlaneCoor 
     */
	public M_POINT geoCoor2PlaneCoor(int nGeoX, int nGeoY)
	{
		// Parses the native "x,y" reply with the same split-and-parse steps, and the same failures
		// on short or non-numeric text, as getDesPointOfCrsAndDist.
		String jsonString = GeoCoor2PlaneCoor(mPos, nGeoX, nGeoY);
		String[] strs = jsonString.split(",");
		M_POINT point=new M_POINT();
		point.x=Integer.parseInt(strs[0].toString());
		point.y=Integer.parseInt(strs[1].toString());
		return point;		
	}

	native private String GeoCoor2PlaneCoor(int pos, int nGeoX, int nGeoY);
	    
	// 函数功能 加上画图的边界
	// 参数和返回值：
	// <1>nMargin 要加上的边界尺寸
	
	public MRECT enlargeDrawRect(int nMargin)
	{
		// The native reply has four comma-separated integers: left-top X, left-top Y, right-down
		// X, right-down Y. For "0,0,800,600" the rectangle runs from (0,0) to (800,600).
		String jsonString = EnlargeDrawRect(mPos, nMargin);
		String[] strs = jsonString.split(",");
		MRECT rect=new MRECT();
		// Fewer than four parts throws ArrayIndexOutOfBoundsException, and a non-integer part
		// throws NumberFormatException.
		rect.leftTopPointX=Integer.parseInt(strs[0].toString());
		rect.leftTopPointY=Integer.parseInt(strs[1].toString());		
		rect.rightDownPointX=Integer.parseInt(strs[2].toString());			
		rect.rightDownPointY=Integer.parseInt(strs[3].toString());						
		return rect;		
	}

	native private String EnlargeDrawRect(int pos, int nMargin);
	
	public int GetAisTargetType(int nAisTargetId)
	{
		// Returns the int the native side stores for this AIS target.
		return GetAisTargetType(mPos, nAisTargetId);		
	}

	native private int GetAisTargetType(int pos, int nAisTargetId);		
	
	// 获取面区域的面积
	public float GetAreaOfGeoRegion(int nBndryPointCount,int[] pXArray,int[] pYArray)
	{
		// Here the point count comes before the arrays, the reverse of most array methods in this
		// class.
		return GetAreaOfGeoRegion(mPos,nBndryPointCount, pXArray, pYArray);		
	}
	native private float GetAreaOfGeoRegion(int pos,int nBndryPointCount,int[] pXArray,int[] pYArray);	
	
	public DepthShade getDepthShadesMode()
	{
		// The reply is parsed by DepthShade.String2GetDepthShades; SetDepthShadesMode sets these
		// values.
		String jsonString = GetDepthShadesMode(mPos);
		return DepthShade.String2GetDepthShades(jsonString);		
	}

	native private String GetDepthShadesMode(int pos);
	
	// 获取地理点对应的屏幕点
	public M_POINT getScrnPoFromGeoPo(int nGeoX,int nGeoY){
		// Same "x,y" parsing as getDesPointOfCrsAndDist; the reverse conversion is
		// getGeoPoFromScrnPo.
		String jsonString = GetScrnPoFromGeoPo(mPos, nGeoX, nGeoY);
		String[] strs = jsonString.split(",");
		M_POINT point=new M_POINT();
		point.x=Integer.parseInt(strs[0].toString());
		point.y=Integer.parseInt(strs[1].toString());
		return point;		
	}
	native private String GetScrnPoFromGeoPo(int pos,int nGeoX,int nGeoY);
	
	/****************************
	 * getDrawerScreenHeight
	 */
	public int GetDrawerScreenHeight() {
		// Returns the native height of this slot's drawing surface.
		return GetDrawerScreenHeight(mPos);
	}
	native private int GetDrawerScreenHeight(int pos);		 

	/****************************
	 * getDrawerScreenWidth
	 */	
	public int GetDrawerScreenWidth() {
		// Returns the native width of this slot's drawing surface.
		return GetDrawerScreenWidth(mPos);
	}
	native private int GetDrawerScreenWidth(int pos);		
	
	/**************
	 * getFaceInnerBndryCoorCount
	 */
	// 获取某个内部边线包含的点数 
	public int GetFaceInnerBndryCoorCount(int nMapID,int nPosOfID,int bGeoXOrScrnXFlag,int nInnerBndryIdx){
		// The flag argument, an int and not a boolean, chooses the coordinate kind, which the
		// native side interprets.
		return GetFaceInnerBndryCoorCount(mPos, nMapID, nPosOfID, bGeoXOrScrnXFlag, nInnerBndryIdx);
	}
	native private int GetFaceInnerBndryCoorCount(int pos,int nMapID,int nPosOfID,int bGeoXOrScrnXFlag,int nInnerBndryIdx);	
	
	/**************
	 * getFaceInnerBndryCoors
	 */
	// 获取某个内部边线所有的点 
	public PointArrayInfo getFaceInnerBndryCoors(int nMapID,int nPosOfID,int bGeoXOrScrnXFlag,int nInnerBndryIdx){
		// The reply is parsed by PointArrayInfo.String2PointArrayInfo, the same parser used by the
		// other point-list getters.
		String jsonString = GetFaceInnerBndryCoors(mPos, nMapID, nPosOfID, bGeoXOrScrnXFlag, nInnerBndryIdx);
		PointArrayInfo info = PointArrayInfo.String2PointArrayInfo(jsonString);
		return info;
	}
	native private String GetFaceInnerBndryCoors(int pos,int nMapID,int nPosOfID,int bGeoXOrScrnXFlag,int nInnerBndryIdx);
	/****************************
	 * getFaceInnerBndryCount
	 */
	// 获取某个面的内部边线个数 
	public int GetFaceInnerBndryCount(int nMapID,int nPosOfID,int bGeoXOrScrnXFlag){
		// Gives the bound for the inner-boundary index taken by GetFaceInnerBndryCoorCount and
		// getFaceInnerBndryCoors.
		return GetFaceInnerBndryCount(mPos, nMapID, nPosOfID, bGeoXOrScrnXFlag);
	}
	native private int GetFaceInnerBndryCount(int pos,int nMapID,int nPosOfID,int bGeoXOrScrnXFlag);	
	
	/**************
	 * GetFaceOutBndryCoorCount
	 */
	public int GetFaceOutBndryCoorCount(int nMapID,int nPosOfID,int bGeoXOrScrnXFlag){
		// Outer-boundary counterpart of GetFaceInnerBndryCoorCount, with no boundary index.
		return GetFaceOutBndryCoorCount(mPos, nMapID, nPosOfID, bGeoXOrScrnXFlag);
	}
	native private int GetFaceOutBndryCoorCount(int pos,int nMapID,int nPosOfID,int bGeoXOrScrnXFlag);
	/**************
	 * getFaceOutBndryCoors
	 */
	public PointArrayInfo getFaceOutBndryCoors(int nMapID,int nPosOfID,int bGeoXOrScrnXFlag){
		// The reply is parsed by PointArrayInfo.String2PointArrayInfo.
		String jsonString = GetFaceOutBndryCoors(mPos, nMapID, nPosOfID, bGeoXOrScrnXFlag);
		PointArrayInfo info = PointArrayInfo.String2PointArrayInfo(jsonString);
		return info;
	}
	native private String GetFaceOutBndryCoors(int pos,int nMapID,int nPosOfID,int bGeoXOrScrnXFlag);	
	/****************************
	 * getGeoPoFromScrnPo
	 */
	// 获取屏幕点对应的地理点
	public M_POINT getGeoPoFromScrnPo(int nScrnX, int nScrnY) {
		// Reverse of getScrnPoFromGeoPo, with the same "x,y" parsing and the same failure cases.
		String jsonString = GetGeoPoFromScrnPo(mPos, nScrnX, nScrnY);
		String[] strs = jsonString.split(",");
		M_POINT point=new M_POINT();
		point.x=Integer.parseInt(strs[0].toString());
		point.y=Integer.parseInt(strs[1].toString());
		return point;
	}

	native private String GetGeoPoFromScrnPo(int pos, int nScrnX, int nScrnY);
	
	/*******************
	 * getHistoryTrackPoint
	 */
	// 获取航迹的某个点
	public TrackPoint getHistoryTrackPoint(int nVesselId,int nTrackID) {
		// Sends both the vessel ID and the track ID, and parses the reply with
		// TrackPoint.String2TrackPoint.
		String jsonString = GetHistoryTrackPoint(mPos, nVesselId, nTrackID);
		TrackPoint point = TrackPoint.String2TrackPoint(jsonString);
		return point;
	}

	native private String GetHistoryTrackPoint(int pos, int nVesselId,int nTrackID);	
	
	// 根据航迹标识获取航迹的位置
	public int GetHistoryTrackPosFromID(int nHistoryTrackIdentifier) {
		// Turns a track identifier into a list position, the reverse of GetHistoryTrackIDFromPos.
		return GetHistoryTrackPosFromID(mPos, nHistoryTrackIdentifier);
	}

	native private int GetHistoryTrackPosFromID(int pos,int nHistoryTrackIdentifier) ;	
	
	// 是否显示国家边界
	public boolean GetIfShowCountry() {
		// Reads the native flag that SetIfShowCountry sets.
		return GetIfShowCountry(mPos);
	}

	native private boolean GetIfShowCountry(int pos);	
	
	// 是否显示经纬网络
	public boolean GetIfShowGrid() {
		// Reads the native flag that SetIfShowGrid sets.
		return GetIfShowGrid(mPos);
	}

	native private boolean GetIfShowGrid(int pos);	
	
	// 是否显示地图的边框
	public boolean GetIfShowMapFrame(){
		// Reads the native flag that SetIfShowMapFrame sets.
		return GetIfShowMapFrame(mPos);
	}

	native private boolean GetIfShowMapFrame(int pos);	
	
	public boolean GetIfShowNorthArrow(){
		// Reads the native flag that SetIfShowNorthArrow sets.
		return GetIfShowNorthArrow(mPos);
	}

	native private boolean GetIfShowNorthArrow(int pos);	
	
	// 是否显示本船图标
	public boolean GetIfShowOwnship() {
		// Reads the native flag that SetIfShowOwnship sets.
		return GetIfShowOwnship(mPos);
	}

	native private boolean GetIfShowOwnship(int pos);
	
	// 是否显示比例尺
	public boolean GetIfShowScaleBar() {
		// Reads the native flag that SetIfShowScaleBar sets.
		return GetIfShowScaleBar(mPos);
	}

	native private boolean GetIfShowScaleBar(int pos);
	
	// 是否显示文字描述
	public boolean GetIfShowText() {
		// Reads the native flag that SetIfShowText sets.
		return GetIfShowText(mPos);
	}
	native private boolean GetIfShowText(int pos);
	
	// 是否绘制世界地图
	public boolean GetIfShowWorldMap() {
		// Reads the native flag that SetIfShowWorldMap sets.
		return GetIfShowWorldMap(mPos);
	}

	native private boolean GetIfShowWorldMap(int pos);
	
	public boolean GetIfShowSounding() {
		// Reads the native flag that SetIfShowSounding and SetIfShowSoundingAndMinMaxSound set.
		return GetIfShowSounding(mPos);
	}

	native private boolean GetIfShowSounding(int pos);		

	// 是否开启了雷达模式
	public boolean GetIfOnDrawRadarMode() {
		// Reads the native radar-mode flag; no public method in this class sets it.
		return GetIfOnDrawRadarMode(mPos);
	}

	native private boolean GetIfOnDrawRadarMode(int pos);
	
	// 是否启用地图加载比例尺控制
	public boolean GetIfUseScaleMin() {
		// Reads the native flag; only a private native setter for it is declared.
		return GetIfUseScaleMin(mPos);
	}

	native private boolean GetIfUseScaleMin(int pos);	
		  
	/**
     * GetLayerCount 
     */	
	//获取某张地图中的图层个数。
	public int GetLayerCount(int nMapIdx){
		// Gives the bound for the layer index taken by GetLayerDrawOrNot and SetLayerDrawOrNot for
		// the same map.
		return GetLayerCount(mPos, nMapIdx);	
	}

	private native int GetLayerCount(int pos, int nMapIdx);
	/**************
	 * getLayerDrawOrNot
	 */
	//某张地图中，是否绘制或不绘制某个图层。
	public boolean GetLayerDrawOrNot(int nMapIdx,int nLayerIdx){
		// Reads back what SetLayerDrawOrNot or SetAllLayerDrawOrNot stored for this map and layer.
		return GetLayerDrawOrNot(mPos, nMapIdx, nLayerIdx);
	}
	
	private native boolean GetLayerDrawOrNot(int pos,int nMapIdx,int nLayerIdx);
	/**
     * GetLayerInfo 
     */	
	public LayerInfo getLayerInfo(int nLayerPosInMap,int nObjectPosOfLayer){
		// The reply is parsed by LayerInfo.String2LayerInfo.
		String jsonString = GetLayerInfo(mPos, nLayerPosInMap, nObjectPosOfLayer);
		LayerInfo info = LayerInfo.String2LayerInfo(jsonString);
		return info;
	}

	private native String GetLayerInfo(int pos,int nLayerPosInMap,int nObjectPosOfLayer);
	/****************
	 * GETLayerObjectAttrInfo
	 */	
	//获取地理要素属性信息
	public LayerObjectAttrInfo  getLayerObjectAttrInfo(int nLayerPosInMap,int nObjectPosOfLayer,int nAttrPosOfLayer){
		// Sends layer, object and attribute positions, and parses the reply with
		// LayerObjectAttrInfo.String2LayerObjectAttrInfo.
		String jsonString = GetLayerObjectAttrInfo(mPos, nLayerPosInMap, nObjectPosOfLayer, nAttrPosOfLayer);
		LayerObjectAttrInfo info = LayerObjectAttrInfo.String2LayerObjectAttrInfo(jsonString);
		return info;
	}

	private native String GetLayerObjectAttrInfo(int pos,int nLayerPosInMap,int nObjectPosOfLayer,int nAttrPosOfLayer);
	/****************
	 * GetLayerObjectAttrPosByToken
	 */
	//根据句柄属性，获取某个图层属性的位置。
	public int GetLayerObjectAttrPosByToken(int nMapIdx,int nLayerIdx, String pSpreadSheetToken){
		// Looks up an attribute position by its token string within one map layer.
		return GetLayerObjectAttrPosByToken(mPos, nMapIdx, nLayerIdx, pSpreadSheetToken);
	}

	private native int GetLayerObjectAttrPosByToken(int pos,int nMapIdx,int nLayerIdx, String pSpreadSheetToken);	
	
	/**************
	 * getLayerObjectCountOfMap
	 */
	//获取某张地图中图层包含的地理要素个数
	public int GetLayerObjectCountOfMap(int nLayerPosInMap,int nObjectPosOfLayer){
		// The two positions go to the native side unchanged; the int count comes back.
		return GetLayerObjectCountOfMap(mPos, nLayerPosInMap, nObjectPosOfLayer);
	}
	private native int  GetLayerObjectCountOfMap(int pos,int nLayerPosInMap,int nObjectPosOfLayer);
	
	public int GetLayerPosByToken(int nLayerEleIdx, String pSpreadSheetToken){
		// Looks up a layer position by token string; the native int is returned.
		return GetLayerPosByToken(mPos, nLayerEleIdx, pSpreadSheetToken);
	}
	/**************
	 * getLayerPosByToken
	 */
	//函数功能 根据句柄属性，获取某个图层的位置
	private native int GetLayerPosByToken(int pos,int nLayerEleIdx, String pSpreadSheetToken);
	/****************
	 * getLibFaceStyleCount
	 */
    // 函数功能 获取电子海图面风格的总数
	public int GetLibFaceStyleCount() {
		// Gives the bound for the index taken by GetLibFaceStyleIDFromPos.
		return GetLibFaceStyleCount(mPos);
	}

	native private int GetLibFaceStyleCount(int pos);
	
	/****************
	 * GetLibFaceStyleIDFromPos
	 */
	// 根据某个位置索引值，获取某个面风格在电子海图库中的ID
	public int GetLibFaceStyleIDFromPos(int nFaceStyleElementIdx) {
		// Turns a position into a face style ID; GetLibFaceStylePosOfID does the reverse.
		return GetLibFaceStyleIDFromPos(mPos, nFaceStyleElementIdx);
	}

	native private int GetLibFaceStyleIDFromPos(int pos, int nFaceStyleElementIdx);
	
	/****************
	 * GetLibFaceStylePosOfID
	 */
	/*
	 * *@param nFaceStyleID 面风格的ID
	 * 
	 * @return 面风格的位置
	 */
	// 获取某个面风格在电子海图库中的位置
	public int GetLibFaceStylePosOfID(int nFaceStyleID) {
		// Reverse of GetLibFaceStyleIDFromPos.
		return GetLibFaceStylePosOfID(mPos, nFaceStyleID);
	}

	native private int GetLibFaceStylePosOfID(int pos, int nFaceStyleID);
	
	/***********************************************************************************************
	 * 函数功能 返回当前电子海图库中包括的线风格的总数
	 * 
	 * @return 线风格的总数
	 */
	public int GetLibLineStyleCount() {
		// Gives the bound for the index taken by GetLibLineStyleIDFromPos.
		return GetLibLineStyleCount(mPos);
	}

	native private int GetLibLineStyleCount(int pos);	
	
	/****************
	 * GetLibLineStyleIDFromPos
	 */
	// 获取某个位置对应的线风格在当前电子海图库中的ID
	public int GetLibLineStyleIDFromPos(int nLineStyleElementIdx) {
		// Turns a position into a line style ID; GetLibLineStylePosOfID does the reverse.
		return GetLibLineStyleIDFromPos(mPos, nLineStyleElementIdx);
	}

	native private int GetLibLineStyleIDFromPos(int pos, int nLineStyleElementIdx);		
	
	/****************
	 * GetLibLineStylePosOfID
	 */	
	// 在现有的线风格当中获取线风格的位置
	public int GetLibLineStylePosOfID(int nLineStyleID) {
		// Reverse of GetLibLineStyleIDFromPos.
		return GetLibLineStylePosOfID(mPos, nLineStyleID);
	}
	native private int GetLibLineStylePosOfID(int pos, int nLineStyleID);		
	
	/**************
	 * getLibMapCount
	 */
	public int GetLibMapCount() {
		// Gives the bound for the library map positions used by getLibMapInfo, LoadMapToMemory and
		// IsMapLoaded.
		return GetLibMapCount(mPos);
	}
	native private int GetLibMapCount(int pos);
	/**************
	 * getLibMapInfo
	 */
	// 获取电子海图库中某个地图的信息
	public MapInfo getLibMapInfo(int nLibMapPos) {
		// Parsed by MapInfo.String2LibMapInfo; getMemMapInfo uses a different parser on the same
		// class.
		String jsonString = GetLibMapInfo(mPos, nLibMapPos);
		MapInfo info = MapInfo.String2LibMapInfo(jsonString);
		return info;
	}

	native private String GetLibMapInfo(int pos, int nLibMapPos);
	
	//根据地图文件名获取地图在电子海图库中的位置
	public int GetLibMapPosByMapFileName(String pMapFileName) {
		// Finds a library map position by file name.
		return GetLibMapPosByMapFileName(mPos, pMapFileName);
	}

	native private int GetLibMapPosByMapFileName(int pos, String pMapFileName);	
	/*****************
	 * getMapPosInMemoryMapLib
	 */
	// 获取某张加载地图在电子海图库中的位置
	public int GetLibMapPosInMem(int nMemMapPos) {
		// Turns an in-memory map position into a library position; GetMemMapPosInLib goes the
		// other way.
		return GetLibMapPosInMem(mPos, nMemMapPos);
	}
	native private int GetLibMapPosInMem(int pos, int nMemMapPos);
	
	// 根据地图名称获取地图在电子海图库中的位置
	public int GetLibMapPosOfName(String pMapSymbolOrName) {
		// Finds a library map position by name or symbol.
		return GetLibMapPosOfName(mPos, pMapSymbolOrName);
	}
	native private int GetLibMapPosOfName(int pos, String pMapSymbolOrName);

	/****************
	 * getLibMapScaleMin
	 */
	// 获取地图库中某张地图的最小加载比例尺
	public int GetLibMapScaleMin(int nLibMapPos) {
		// Takes a library map position and returns the native int.
		return GetLibMapScaleMin(mPos, nLibMapPos);
	}
	
	native private int GetLibMapScaleMin(int pos, int nLibMapPos);
	
	
	/**
	 * GetLineObjectCoorCount  
	 */ 
	public int GetLineObjectCoorCount(int bGeoOrScrnFlag, int nMapPosInMemLib, int nObjectPosOfMap) {
		// The int flag chooses the coordinate kind; it is followed by the map and object
		// positions.
		return GetLineObjectCoorCount(mPos, bGeoOrScrnFlag, nMapPosInMemLib, nObjectPosOfMap);
	}
	private native int GetLineObjectCoorCount(int pos, int bGeoOrScrnFlag, int nMapPosInMemLib, int nObjectPosOfMap);	
	
	/****************************
	 * getLineObjectCoors
	 */
	//输入地理要素所在内存地图的位置和地理要素的位置，获取地理线要素的坐标点。
	public PointArrayInfo getLineObjectCoors(int bGeoOrScrnFlag, int nMapPosInMemLib, int nObjectPosOfMap){
		// Same arguments as GetLineObjectCoorCount; the reply is parsed by
		// PointArrayInfo.String2PointArrayInfo.
		String jsonString = GetLineObjectCoors(mPos, bGeoOrScrnFlag, nMapPosInMemLib, nObjectPosOfMap);
		PointArrayInfo info = PointArrayInfo.String2PointArrayInfo(jsonString);
		return info;
	}

	private native String GetLineObjectCoors(int pos, int bGeoOrScrnFlag, int nMapPosInMemLib, int nObjectPosOfMap); 	
	
	/****************************
	 * getLinePointNearestToPoint
	 */
	/*函数功能	得到线上离某个点最近的点
	 */
	public GetLinePointHistance getLinePointNearestToPoint(int nGeoX, int nGeoY, int nMapPos, int nLayerPos, int nObjectPos, int nRoughDist,
			boolean bReturnUnLoadMapPointToo) {
		// The search distance and the flag for including points of unloaded maps go through
		// unchanged; the reply is parsed by GetLinePointHistance.String2GetLinePointHistance.
		String jsonString = GetLinePointNearestToPoint(mPos, nGeoX, nGeoY, nMapPos, nLayerPos, nObjectPos, nRoughDist, bReturnUnLoadMapPointToo);
		GetLinePointHistance info = GetLinePointHistance.String2GetLinePointHistance(jsonString);
		return info;
	}

	native private String GetLinePointNearestToPoint(int pos, int nGeoX, int nGeoY, int nMapPos, int nLayerPos, int nObjectPos, int nRoughDist,
			boolean bReturnUnLoadMapPointToo);	
	// 获取地图加载过程中的缩放因子
	public float GetLoadMapScaleFactor() {
		// Reads the native factor that SetLoadMapScaleFactor sets.
		return GetLoadMapScaleFactor(mPos);
	}

	native private float GetLoadMapScaleFactor(int pos);	  
	
	/**
	 * GetMapElementPosOfID  
	 */
	public int GetMapElementPosOfID(int nMapID) {
		// Turns a map ID into an element position.
		return GetMapElementPosOfID(mPos, nMapID);
	}
	private native int GetMapElementPosOfID(int pos, int nMapID);	
	
	/****************************
	 * GetMapOffset 
	 */
	public M_POINT getMapOffset()
	{
		// Parses the native "x,y" offset with the same steps and failure cases as
		// getDesPointOfCrsAndDist.
		String jsonString = GetMapOffset(mPos);
		String[] strs = jsonString.split(",");
		M_POINT point=new M_POINT();
		point.x=Integer.parseInt(strs[0].toString());
		point.y=Integer.parseInt(strs[1].toString());
		return point;		
	}

	native private String  GetMapOffset(int pos);
	/****************************
	 * GetMapRotatedAngle 
	 */
	public float GetMapRotatedAngle()
	{		
		// Calls the native GetMapRotatedAngle, a separate entry from the GetMapRoatedAngle used by
		// GetMapRoatedAngle above.
		return GetMapRotatedAngle(mPos);		
	}	
	native  private float GetMapRotatedAngle(int pos);
	
	/****************************
	 * getMapCount 
	 */
	// 获取加载地图的总数 
	public int GetMemMapCount() {		
		// Gives the bound for the in-memory positions used by GetMemMapID and getMemMapInfo.
		return GetMemMapCount(mPos);		
	}
	native private int GetMemMapCount(int pos);	

	// 获取某张加载地图的ID 
	public int GetMemMapID(int nMemMapPos){
		// Turns an in-memory position into a map ID; GetMemMapPosOfID does the reverse.
		return GetMemMapID(mPos,nMemMapPos);		
	}
	native private int GetMemMapID(int pos,int nMemMapPos);	
	
	/**************************
	 * GetMemMapInfo  
	 */
	//获取某张加载地图的信息
	public MapInfo getMemMapInfo(int nMemMapPos){
		// Parsed by MapInfo.String2MemMapInfo, not by the String2LibMapInfo used for library maps.
		String jsonString = GetMemMapInfo(mPos,nMemMapPos);
		MapInfo mapinfo = MapInfo.String2MemMapInfo(jsonString);
		return mapinfo;		
	}
	native private String GetMemMapInfo(int pos,int nMemMapPos);
	/******************************
	 * GetMemMapPosInMemLib  
	 */	
	// 获取某张加载地图在内存库中的位置
	public int GetMemMapPosInLib(int nLibMapPos) {
		// Turns a library map position into its in-memory position; GetLibMapPosInMem goes the
		// other way.
		return GetMemMapPosInLib(mPos,nLibMapPos);		
	}
	native private int GetMemMapPosInLib(int pos,int nLibMapPos);	

	 /****************************
     * GetMemMapPosOfID  
     */
	// 获取某张加载地图的位置
	public int GetMemMapPosOfID(int nID) {
		// Reverse of GetMemMapID.
		return GetMemMapPosOfID(mPos,nID);		 
	}
	native private int GetMemMapPosOfID(int pos,int nID);
	
	/**************************
	 * getNineNineBoxCenterGeoPo
	 */
	public M_POINT getNineNineBoxCenterGeoPo()
	{
		// Parses the native "x,y" centre; SetNineNineBoxCenterGeoPo sets it.
		String jsonString = GetNineNineBoxCenterGeoPo(mPos);
		String[] strs = jsonString.split(",");
		M_POINT point=new M_POINT();
		point.x=Integer.parseInt(strs[0].toString());
		point.y=Integer.parseInt(strs[1].toString());
		return point;		
	}
	native private String GetNineNineBoxCenterGeoPo(int pos);
	
	/**************************
    * GetNineNineNumberByGeoPo
    */
	//通过geoX与geoY判断该点所对应的九九方格编号 
	public String GetNineNineNumberByGeoPo(int nGeoX,int nGeoY,int bBigOrSmallNumberFlag)
	{
		// The size flag is an int; the native string is returned unparsed.
		return GetNineNineNumberByGeoPo(mPos, nGeoX, nGeoY, bBigOrSmallNumberFlag);		
	}	
	native private String GetNineNineNumberByGeoPo(int pos, int nGeoX,int nGeoY,int bBigOrSmallNumberFlag);
	
	/**************************
	 * getObjectAttrValue 
	 */
	//获取地理要素属性
	public String GetObjectAttrValue(int nMapPosInLib,int nObjectPostOfMap,int nAttrPostOfObject,int nAttrExtraCount){
		// Same arguments as GetObjectAttrValueString, but calls a different native entry.
		return GetObjectAttrValue(mPos,nMapPosInLib,nObjectPostOfMap,nAttrPostOfObject,nAttrExtraCount);
	}
	
	 private native String GetObjectAttrValue(int pos,int nMapPosInLib,int nObjectPostOfMap,int nAttrPostOfObject,int nAttrExtraCount);	
	 
	/**************************
	 * getObjectAttrValueString 
	 */
	 //获取地理要素属性值
	public String GetObjectAttrValueString(int nMapPosInLib,int nObjectPostOfMap,int nAttrPostOfObject,int nAttrExtraCount){
		// Same arguments as GetObjectAttrValue, with a separate native entry.
		return GetObjectAttrValueString(mPos,nMapPosInLib,nObjectPostOfMap,nAttrPostOfObject,nAttrExtraCount);
	}
	private native String GetObjectAttrValueString(int pos,int nMapPosInLib,int nObjectPostOfMap,int nAttrPostOfObject,int nAttrExtraCount);	
	/**************************
	 * getObjectCenterPoint  
	 */
	public M_POINT getObjectCenterPoint(int nPosInMemLib,int nObjectPosOfMap,int bGeoXOrScrnX)
	{
		// Parses the native "x,y" centre; the int flag chooses the coordinate kind.
		String jsonString = GetObjectCenterPoint(mPos,nPosInMemLib,nObjectPosOfMap,bGeoXOrScrnX);
		String[] strs = jsonString.split(",");
		M_POINT point=new M_POINT();
		point.x=Integer.parseInt(strs[0].toString());
		point.y=Integer.parseInt(strs[1].toString());
		return point;						
	}
	native private String GetObjectCenterPoint(int pos,int nPosInMemLib,int nObjectPosOfMap,int bGeoXOrScrnX);
	
	public MRECT getObjectExtent(int nPosInMemLib,int nObjectPosOfMap,int bGeoOrScrnX){
		// Same four-field order as enlargeDrawRect: left-top X, left-top Y, right-down X,
		// right-down Y.
		String jsonString = GetObjectExtent(mPos,nPosInMemLib,nObjectPosOfMap,bGeoOrScrnX);
		String[] strs = jsonString.split(",");
		MRECT mrect=new MRECT();
		mrect.leftTopPointX=Integer.parseInt(strs[0].toString());
		mrect.leftTopPointY=Integer.parseInt(strs[1].toString());
		mrect.rightDownPointX=Integer.parseInt(strs[2].toString());
		mrect.rightDownPointY=Integer.parseInt(strs[3].toString());
		return mrect;		
	}
	
	//获取地图地理要素的几何范围 
	native private String GetObjectExtent(int pos,int nPosInMemLib,int nObjectPosOfMap,int bGeoOrScrnX);	
	 /**************
     * getObjectGeoTypeInLayer
     */	
	// 函数功能 获取某个地理要素在图层中的类型，点、线、面或文本注记
	//输入地理要素所在地图的位置，图层位置，地理要素的位置。
	
	public int GetObjectGeoType(int nMapElePos,int nLayerElePos,int nObjectElePos)
	{
		// Map, layer and object positions go through in that order.
		return GetObjectGeoType(mPos, nMapElePos, nLayerElePos, nObjectElePos);
	}
	native private int GetObjectGeoType(int pos, int nMapElePos,int nLayerElePos,int nObjectElePos);
	/****************************************************  
     *GetOtherVesselPosOfMMSI  
     */     
	//在主地图库中根据MMSI获取船舶的位置。
    public int GetOtherVesselPosOfMMSI(int nPosOfEncKey)
    {
        // Forwards the int argument unchanged and returns the native position.
        return GetOtherVesselPosOfMMSI(mPos,nPosOfEncKey);
    }
    
    native private int GetOtherVesselPosOfMMSI(int pos,int nPosOfEncKey);
    /****************
     * getPointGeoInLayer 
     */ 
	//根据地理要素所在地图的位置，获取某个图层中地理点要素的坐标。
	public M_POINT getPointObjectCoor(int nMapElePos,int nLayerElePos,int nObjectElePos){
		// Parses the native "x,y" point with the same steps as getDesPointOfCrsAndDist.
		String jsonString = GetPointObjectCoor(mPos, nMapElePos, nLayerElePos, nObjectElePos);
		String[] strs = jsonString.split(",");
		M_POINT point=new M_POINT();
		point.x=Integer.parseInt(strs[0].toString());
		point.y=Integer.parseInt(strs[1].toString());
		return point;	
	}
	native private String GetPointObjectCoor(int pos,int nMapElePos,int nLayerElePos,int nObjectElePos);			
	
	/************
	 * GetRouteBePlannedOrAlternated  
	 */	
	public boolean GetRouteBePlannedOrAlternated(int nRouteID){
		// Reads the native flag that SetRouteBePlannedOrAlternated sets.
		return GetRouteBePlannedOrAlternated(mPos, nRouteID);
	}
	private native boolean GetRouteBePlannedOrAlternated(int pos, int nRouteID);	
	
	// 查询指定位置上的航路标识
	public int GetRouteIDFromPos(long nRouteElePos) {
		// The position is a long here, while GetRoutePosFromID returns an int.
		return GetRouteIDFromPos(mPos, nRouteElePos);
	}
	private native int GetRouteIDFromPos(int pos, long nRouteElePos);	
	
	 /************************
     * getRouteNameFromID  
     */
	// 根据使用标识获取航路的名称
	public String GetRouteName(long nRouteID)
	{
		// The route ID is sent as a long; the native string is returned.
		return GetRouteName(mPos, nRouteID);
	}
	private native String GetRouteName(int pos, long nRouteID);	
	
	/****************
     * GetRoutePosFromID
     */	
	public int GetRoutePosFromID(int nRouteID){
		// Turns a route ID into a list position; GetRouteIDFromPos goes the other way.
		return GetRoutePosFromID(mPos, nRouteID);
	}
	private native int GetRoutePosFromID(int pos, int nRouteID);	
	
	/*********************
     * GetRoutesCount 
     */	
	// 返回值：航路的数量。
	public int GetRoutesCount() {
		// Gives the bound for route positions.
		return GetRoutesCount(mPos);
	}
	private native int GetRoutesCount(int pos);	
	
	//获取航路是否显示或不显示
	public boolean GetRouteShowOrNot(int nRouteElePos) {
		// Takes a route position, not an ID.
		return GetRouteShowOrNot(mPos, nRouteElePos);
	}
	private native boolean GetRouteShowOrNot(int pos, int nRouteElePos);	
	
	//获取航路点经纬度集合
	public PointArrayInfo getRouteWayPointsCoor(int nRouteElePos) {
		// Takes a route position; the reply is parsed by PointArrayInfo.String2PointArrayInfo.
		String jsonString = GetRouteWayPointsCoor(mPos, nRouteElePos);
		PointArrayInfo info = PointArrayInfo.String2PointArrayInfo(jsonString);
		return info;
	}
	private native String GetRouteWayPointsCoor(int pos, int nRouteElePos);		
	
	public int GetRouteWayPointsCount(int nRouteElePos) {
		// Takes a route position and returns the native int.
		return GetRouteWayPointsCount(mPos, nRouteElePos);
	}

	private native int GetRouteWayPointsCount(int pos, int nRouteElePos); //获取航路点的个数

	/****************
     * getRouteWayPointsID
     */
	//获取航路中各航点的ID
	public int[] GetRouteWayPointsID(int nRouteElePos) {
		// Returns the native int array directly, with no copy made in Java.
		return GetRouteWayPointsID(mPos, nRouteElePos);
	}
	
	private native int[] GetRouteWayPointsID(int pos, int nRouteElePos); 
	
	//获取安全深度
	public float GetSafetyDepth() {
		// Reads the value that SetSafetyDepth sets.
		return GetSafetyDepth(mPos);
	}
	private native float GetSafetyDepth(int pos);	
	
	/****************
     * getScrnPointsFromGeoPoints
     */	
	public PointArrayInfo getScrnPointsFromGeoPoints(int[] pXArray,int[] pYArray,int nCount){
		// The count is sent separately from the arrays; the reply is parsed by
		// PointArrayInfo.String2PointArrayInfo.
		String jsonString = GetScrnPointsFromGeoPoints(mPos, pXArray, pYArray, nCount);
		PointArrayInfo info = PointArrayInfo.String2PointArrayInfo(jsonString);
		return info;
	}
	private native String GetScrnPointsFromGeoPoints(int pos, int[] pXArray,int[] pYArray,int nCount);	
	
	// 获取地理区域范围内的船舶
	public int[] GetShipsPosByGeoArea(int[] pAreaCoorX,int[] pAreaCoorY,int nAreaCoorCount){
		// Returns the native int array of vessel positions directly.
		return GetShipsPosByGeoArea(mPos, pAreaCoorX, pAreaCoorY,nAreaCoorCount);
	}
	
	private native int[] GetShipsPosByGeoArea(int pos, int[] pAreaCoorX,int[] pAreaCoorY,int nAreaCoorCount);	

	/****************
     * GetSoundPointSelectByGeoPoint  
     */	
	public SoundPoint getSoundPointSelectByGeoPoint(int nPosInMemLib,int nGeoX,int nGeoY){
		// The reply is parsed by SoundPoint.String2SoundPoint.
		String jsonString = GetSoundPointSelectByGeoPoint(mPos, nPosInMemLib, nGeoX, nGeoY);
		SoundPoint info = SoundPoint.String2SoundPoint(jsonString);
		return info;
	}
	private native String GetSoundPointSelectByGeoPoint(int pos, int nPosInMemLib,int nGeoX,int nGeoY);	

	/****************
     * getSoundingSetPointCount
     */	
	public int GetSoundingSetPointCount(int nPosInMemLib,int nSndptsetPosOfMap,int bAllOrSelectedSndptsetFlag){
		// The int flag chooses between all sounding sets and the selected one.
		return GetSoundingSetPointCount(mPos,nPosInMemLib,nSndptsetPosOfMap,bAllOrSelectedSndptsetFlag);
	}
	private native int GetSoundingSetPointCount(int pos,int nPosInMemLib,int nSndptsetPosOfMap,int bAllOrSelectedSndptsetFlag);	
	
	/****************
     * getSoundPointInSoundingSet
     */	
	//获取水深点集合中的某个点。
	public SoundPointInfo getSoundingSetPointDepth(int nPosInMemLib,int nSndptsetPosOfMap,int nPointPosOfSet,int bAllOrSelectedSndptsetFlag){
		// The reply is parsed by SoundPointInfo.String2SoundPointInfo.
		String jsonString = GetSoundingSetPointDepth(mPos,nPosInMemLib,nSndptsetPosOfMap,nPointPosOfSet,bAllOrSelectedSndptsetFlag);
		SoundPointInfo info = SoundPointInfo.String2SoundPointInfo(jsonString);
		return info;
	}
	private native String GetSoundingSetPointDepth(int pos,int nPosInMemLib,int nSndptsetPosOfMap,int nPointPosOfSet,int bAllOrSelectedSndptsetFlag);		

	/****************
     * getSymbolCount   
     */	
	public int GetSymbolCount(){
		// Gives the bound for GetSymbolIDFromPos.
		return GetSymbolCount(mPos);
	}
	private native int GetSymbolCount(int pos);	
	/****************
     * getSymbolIDFromPos   
     */	
	public int GetSymbolIDFromPos(int nSymEleIdx){
		// Turns a position into a symbol ID; GetSymbolPosOfID does the reverse.
		return GetSymbolIDFromPos(mPos,nSymEleIdx);
	}
	private native int GetSymbolIDFromPos(int pos,int nSymEleIdx);	
	/****************
     * getSymbolPosOfID
     */	
	public int GetSymbolPosOfID(int nSymID){
		// Reverse of GetSymbolIDFromPos.
		return GetSymbolPosOfID(mPos,nSymID);
	}
	private native int GetSymbolPosOfID(int pos,int nSymID);	
	//计算两船的DCPA和TCPA
	public float[] GetTwoShipsDcpaAndTcpa(long nGeoX1T0,long nGeoY1T0,float fV1,float fC1,long nGeoX2T0,long nGeoY2T0,float fV2,float fC2){
		// Coordinates are longs, and speed and course floats, for the two ships in turn; the
		// native float array is returned directly.
		return GetTwoShipsDcpaAndTcpa(mPos, nGeoX1T0, nGeoY1T0, fV1, fC1, nGeoX2T0, nGeoY2T0, fV2, fC2);
	}
		
	private native float[] GetTwoShipsDcpaAndTcpa(int pos, long nGeoX1T0,long nGeoY1T0,float fV1,float fC1,long nGeoX2T0,long nGeoY2T0,float fV2,float fC2);	
	
	//返回是否使用简单边界。
	public boolean GetUsePlainBndryOrNot(){
		// Reads the native flag that SetUsingPlainOrSymbolBndry sets.
		return GetUsePlainBndryOrNot(mPos);
	}
		
	private native boolean GetUsePlainBndryOrNot(int pos);	
	
	//返回是否使用简单点符号。
	public boolean GetUseSmpSymbolOrNot(){
		// Reads the native flag that SetUseSmpSymbolOrNot sets.
		return GetUseSmpSymbolOrNot(mPos);
	}
		
	private native boolean GetUseSmpSymbolOrNot(int pos);

	//获取航点圆弧的半径
	public float[] GetWayPointCircleRadius(int nWayPointID){
		// Returns the native float array directly.
		return GetWayPointCircleRadius(mPos, nWayPointID);
	}
		
	private native float[] GetWayPointCircleRadius(int pos, int nWayPointID);
	/****************
     * getWayPointCoor
     */	
	//获取某个航点的经纬度
	public M_POINT  getWayPointCoor(int nWayPointID){
		// Parses the native "x,y" reply with the same steps and failure cases as
		// getDesPointOfCrsAndDist.
		String jsonString = GetWayPointCoor(mPos, nWayPointID);
		String[] strs = jsonString.split(",");
		M_POINT point=new M_POINT();
		point.x=Integer.parseInt(strs[0].toString());
		point.y=Integer.parseInt(strs[1].toString());
		return point;	
	}
	
	private native String GetWayPointCoor(int pos, int nWayPointID);
	
	//获取航点ID
	public int GetWayPointIDFromPos(int nWayPointElePos){
		// Turns a position into a waypoint ID; GetWayPointPosFromID does the reverse.
		return GetWayPointIDFromPos(mPos, nWayPointElePos);
	}
		
	private native int GetWayPointIDFromPos(int pos, int nWayPointElePos);
	
	//根据航路中航点的序号获取航点ID
    public int GetWayPointIDInRouteByPos(int nRouteID,int nWayPointPos)
    {
        // Route ID first, then the waypoint's position in that route.
        return GetWayPointIDInRouteByPos(mPos,nRouteID,nWayPointPos);
    }
        
    private native int GetWayPointIDInRouteByPos(int pos,int nRouteID,int nWayPointPos);
    
	/****************
     * getWayPointNameField   
     */	
	//获取某个航点的名称
	public String  GetWayPointName(int nWayPoint){
		// Returns the name string from the native side.
		return GetWayPointName(mPos, nWayPoint);
	}
		
	private native String GetWayPointName(int pos, int nWayPoint);
	
	public int GetWayPointPosFromID(int nPosOfID) {
		// Forwards the int argument and returns the native position.
		return GetWayPointPosFromID(mPos, nPosOfID);
	}
		
	private native int GetWayPointPosFromID(int pos, int nPosOfID);
	
	//在航路中查询指定航点的当前序号，比如第0个航点，第1个航点。
    public int GetWayPointPosInRoute(int nRouteID,int nWayPointID)
    {
        // Reverse of GetWayPointIDInRouteByPos.
        return GetWayPointPosInRoute(mPos,nRouteID,nWayPointID);
    }
        
    private native int GetWayPointPosInRoute(int pos,int nRouteID,int nWayPointID);	
    
	/****************
     * getWayPointRadialLine  
     */
	public float[] GetWayPointRadialLineAngle(long nWayPointSequence){
		// The sequence is a long; the native float array is returned directly.
		return GetWayPointRadialLineAngle(mPos, nWayPointSequence);
	}
		
	private native float[] GetWayPointRadialLineAngle(int pos, long nWayPointSequence);
	
	public int GetWayPointsCount(){
		// Gives the bound for GetWayPointIDFromPos.
		return GetWayPointsCount(mPos);
	}
		
	private native int GetWayPointsCount(int pos);
	
	/****************
     * GetWayPointShowOrNot   
     */
	//获取航点是否绘制。
	public boolean[] GetWayPointShowOrNot(int nWayPointID){
		// Returns the native boolean array directly.
		return GetWayPointShowOrNot(mPos, nWayPointID);
	}
		
	private native boolean[] GetWayPointShowOrNot(int pos, int nWayPointID);	
    	
	/****************
     *  getWayPointUsage  
     */
	//获取航点的用途描述。
	public String  GetWayPointUsageString(int  nWayPointID){
		// Returns the usage string stored by AddWayPoint or SetWayPointUsage.
		return GetWayPointUsageString(mPos, nWayPointID);
	}
		
	private native String GetWayPointUsageString(int pos, int nWayPointID);
	
	/**
	 * 获取SDK工作目录
	 */
	public String GetWorkDirectory() {
		// Returns the directory this slot's native object uses.
		return GetWorkDirectory(mPos);
	}
		
	private native String GetWorkDirectory(int pos);
	
	public int GetYMCFileEncryptKey()
	{
		// Reads the key that SetYMCFileEncryptKey set.
		return GetYMCFileEncryptKey(mPos);
	}
	
	private native int GetYMCFileEncryptKey(int pos);		
	
	// 高亮显示被选中的地理要素
	public boolean HighLightSelectedObject(int nObjectGeoType,int bExchangeForegroundAndBackColor,int nFaceBakIdx,
                                               int nFaceFntIdx,int nFacePatternIdx,int nLineStyleElementIdx,int nSpreadSheetToken,
                                               int nSymPackageCmtVtor,int nSymPage,int nSymbolPos,int nJunX,int nJunY,
                                               int nAddAttrCount,int nPosOfExtraAttr,boolean bObjectLine_Text_DiffLayer,boolean bWaitMoment,int nSymbolDepth){
		// Same parameter list as SetHighLightObject, but a different native entry,
		// HighLightSelectedObject.
		return HighLightSelectedObject(mPos, nObjectGeoType, bExchangeForegroundAndBackColor, nFaceBakIdx, nFaceFntIdx,
                nFacePatternIdx, nLineStyleElementIdx, nSpreadSheetToken,
                nSymPackageCmtVtor, nSymPage, nSymbolPos, nJunX, nJunY,
                nAddAttrCount, nPosOfExtraAttr, bObjectLine_Text_DiffLayer, bWaitMoment, nSymbolDepth);
	}


	private native boolean HighLightSelectedObject(int pos, int nObjectGeoType,int bExchangeForegroundAndBackColor,int nFaceBakIdx,
                                               int nFaceFntIdx,int nFacePatternIdx,int nLineStyleElementIdx,int nSpreadSheetToken,
                                               int nSymPackageCmtVtor,int nSymPage,int nSymbolPos,int nJunX,int nJunY,
                                               int nAddAttrCount,int nPosOfExtraAttr,boolean bObjectLine_Text_DiffLayer,boolean bWaitMoment,int nSymbolDepth);	    	     

	//交换地图库中的两张地图的位置
	public boolean InterChangeTwoMapPos(int nLibMapPos1,int nLibMapPos2)
	{
		// Takes two library map positions and returns the native boolean.
		return InterChangeTwoMapPos(mPos, nLibMapPos1, nLibMapPos2);
	}
	
	private native boolean InterChangeTwoMapPos(int pos, int nLibMapPos1,int nLibMapPos2);	
	
	//判断面是否被屏幕坐标点选中。
	 public boolean  IsGeoFaceSelectByScrnPoint(int nScrnX,int nScrnY,int[] pBndryPoX,int[] pBndryPoY,int nBndryPointCount){
		// The boundary arrays and count go through unchanged.
		return IsGeoFaceSelectByScrnPoint(mPos, nScrnX, nScrnY, pBndryPoX, pBndryPoY, nBndryPointCount);
	}
		
	 private native boolean IsGeoFaceSelectByScrnPoint(int pos, int nScrnX,int nScrnY,int[] pBndryPoX,int[] pBndryPoY,int nBndryPointCount);	
	 
	 // 判断是否地理线要素被屏幕坐标点选中。
	 public boolean IsGeoLineSelectByScrnPoint(int nScrnX,int nScrnY,int[] pBndryPoX,int[] pBndryPoY,int nBndryPointCount,int nLeastAcuity)
	 {
		 // Like IsGeoFaceSelectByScrnPoint, plus a tolerance argument.
		 return IsGeoLineSelectByScrnPoint(mPos, nScrnX, nScrnY, pBndryPoX, pBndryPoY, nBndryPointCount,nLeastAcuity);
	 }
	
	 private native boolean IsGeoLineSelectByScrnPoint(int pos, int nScrnX,int nScrnY,int[] pBndryPoX,int[] pBndryPoY,int nBndryPointCount,int nLeastAcuity);	 
	 
	 //判断某个地理要素是否被区域选中
	 public boolean IsGeoObjectSelectedByArea(long nAreaCenterX,long nAreaCenterY,long nDis,long nObjectGeoPointX,long nObjectGeoPointY,long nObjectGeoPointCount){
		 // All coordinates and the distance are longs here.
		 return IsGeoObjectSelectedByArea(mPos, nAreaCenterX, nAreaCenterY, nDis, nObjectGeoPointX, nObjectGeoPointY, nObjectGeoPointCount);
	 }

	 private native boolean IsGeoObjectSelectedByArea(int pos, long nAreaCenterX,long nAreaCenterY,long nDis,long nObjectGeoPointX,long nObjectGeoPointY,long nObjectGeoPointCount);	 
	 
	 //判断某个地理点是否被屏幕坐标点选中
	 public boolean IsGeoPointSelectByScrnPoint(int nXScrn,int nYScrn,int nPointGeoX,int nPointGeoY, int nLeastDist)
	 {
		 // The screen point comes first, then the geographic point and the distance.
		 return IsGeoPointSelectByScrnPoint(mPos, nXScrn, nYScrn, nPointGeoX, nPointGeoY, nLeastDist);
	 }
	 private native boolean IsGeoPointSelectByScrnPoint(int pos, int nXScrn,int nYScrn,int nPointGeoX,int nPointGeoY, int nLeastDist);	 
	 
	 private native boolean IsHistoryTrackPointsLoaded(int pos, int nTrackID);	
	 
	 private native boolean IsLibMapLoaded(int pos, long nIdx);	
	 
	 private native boolean IsLibMapSelectedByLineSection(int pos, int nLibMapSeq,int nStartX,int nEndX,int nStartY,int nEndY);	 

	 private native boolean IsLineSectionCrossPolygon(int pos, int nStartX,int nStartY,int nEndX,int nEndY,int[] pXArray,int[] pYArray,int nCount,boolean bGeoOrScrn);		 
	 
	 // 判断某张地图是否在屏幕当前显示的范围内
	 public MapIsInCurrentScrn isMapInCurrentScrn(int nIdx)
	 {
		 // Parsed by MapIsInCurrentScrn.String2MapIsInCurrentScrn, the same parser used by
		 // isMapInScrnRect.
		 String jsonString = IsMapInCurrentScrn(mPos, nIdx);
		 MapIsInCurrentScrn info = MapIsInCurrentScrn.String2MapIsInCurrentScrn(jsonString);
		 return info;
	 }

	 private native String IsMapInCurrentScrn(int pos, int nIdx);		 
	 
	 // 判断某张地图是否在某个屏幕区域当前显示的范围内
	 public MapIsInCurrentScrn isMapInScrnRect(int nIdx,int nLeft, int nTop, int nRight, int nBottom)
	 {
		 // The rectangle is sent as left, top, right, bottom.
		 String jsonString = IsMapInScrnRect(mPos, nIdx, nLeft, nTop, nRight, nBottom);
		 MapIsInCurrentScrn info = MapIsInCurrentScrn.String2MapIsInCurrentScrn(jsonString);
		 return info;		 
	 }
	 private native String IsMapInScrnRect(int pos, int nIdx, int nLeft, int nTop, int nRight, int nBottom);	 
	 
	 public boolean IsMapLoaded(int nLibMapPos) {
		 // Takes a library map position; LoadMapToMemory and UnloadMapFromMemory change the
		 // answer.
		 return IsMapLoaded(mPos, nLibMapPos);
	 }

	 private native boolean IsMapLoaded(int pos, int nLibMapPos);	   
		    
	 //判断是否参考点在面内
	 public boolean  IsPointInFace(int nScrnX,int nScrnY,int[] pBndryPoX,int[] pBndryPoY,int nBndryPointCount)
	 {
    	// The boundary arrays and count go through unchanged.
    	return IsPointInFace(mPos,nScrnX,nScrnY,pBndryPoX,pBndryPoY,nBndryPointCount);
	 }
    
	 
	 private native boolean IsPointInFace(int pos,int nScrnX,int nScrnY,int[] pBndryPoX,int[] pBndryPoY,int nBndryPointCount);	
	 
	  /**
	     * IsPointInFaceGeoObject  
	     */	 
	 //判断参考点是否在地理要素的面中
	 public boolean IsPointInFaceGeoObject(int nMapIdx,int nLayerIdx,int nObjectPosOfLayer,int nScrnX,int nScrnY,boolean bGeoOrScrnFlag)
	 {
		 // The boolean chooses the coordinate kind of the reference point.
		 return IsPointInFaceGeoObject(mPos, nMapIdx, nLayerIdx, nObjectPosOfLayer, nScrnX, nScrnY, bGeoOrScrnFlag);
	 }
	 private native boolean IsPointInFaceGeoObject(int pos,int nMapIdx,int nLayerIdx,int nObjectPosOfLayer,int nScrnX,int nScrnY,boolean bGeoOrScrnFlag);	
	 
	 //判断船舶是否接近孤立危险物。
	 public boolean IsShipApproachingIsolatedDanger(int nShipGeoX,int nShipGeoY,float fDist)
	 {
		 // Ship position and distance go through unchanged.
		 return IsShipApproachingIsolatedDanger(mPos, nShipGeoX, nShipGeoY, fDist);
	 }
	 
	 private native boolean IsShipApproachingIsolatedDanger(int pos,int nShipGeoX,int nShipGeoY,float fDist);			    

		/**
	     * IsShipCrossingSafeAreaCenterLine  
	     */
	 public boolean IsShipCrossingSafeAreaCenterLine(int nShipGeoX,int nShipGeoY,float fDist){
		    // Same argument pattern as IsShipApproachingIsolatedDanger.
		    return IsShipCrossingSafeAreaCenterLine(mPos, nShipGeoX, nShipGeoY, fDist);
	 }
		 
	 private native boolean IsShipCrossingSafeAreaCenterLine(int pos, int nShipGeoX,int nShipGeoY,float fDist);		
	    
	 //判断是否船舶位于危险区。
	 public ShipIsInObj isShipApprochingCautionArea(int nPosInMemLib,int nObjectPosOfMap,double nShipGeoX,float nShipGeoY)
	 {
		 // X is a double and Y a float in this signature; the reply is parsed by
		 // ShipIsInObj.String2ShipIsInObj.
		 String jsonString = IsShipApprochingCautionArea(mPos, nPosInMemLib, nObjectPosOfMap, nShipGeoX, nShipGeoY);
		 ShipIsInObj info = ShipIsInObj.String2ShipIsInObj(jsonString);
		 return info;		 
	 }
	 
	 private native String IsShipApprochingCautionArea(int pos, int nPosInMemLib,int nObjectPosOfMap,double nShipGeoX,float nShipGeoY);
	 /**
	     * IsShipApprochingRestrictedArea  
	     */
	 //判断是否船舶位于禁航区。
	 public ShipIsInObj isShipApprochingRestrictedArea(int nPosInMemLib,int nObjectPosOfMap,double nShipGeoX,float nShipGeoY){
		 // Same argument types and parser as isShipApprochingCautionArea.
		 String jsonString = IsShipApprochingRestrictedArea(mPos, nPosInMemLib, nObjectPosOfMap, nShipGeoX, nShipGeoY);
		 ShipIsInObj info = ShipIsInObj.String2ShipIsInObj(jsonString);
		 return info;		 
	 }
		 
	 private native String IsShipApprochingRestrictedArea(int pos, int nPosInMemLib,int nObjectPosOfMap,double nShipGeoX,float nShipGeoY);
	    
	 /**
	     * IsShipCrossingSafetyContour  
	     */
	 //判断是否本船穿安全等深线  
	 public boolean IsShipCrossingSafetyContour(int nHandle,int nShipWidth,float nSFGeoX,float nSFGeoY)
	 {
		 // The handle and ship width go through with the two float coordinates.
		 return IsShipCrossingSafetyContour(mPos, nHandle, nShipWidth, nSFGeoX, nSFGeoY);
	 }
	 private native boolean IsShipCrossingSafetyContour(int pos, int nHandle,int nShipWidth,float nSFGeoX,float nSFGeoY);
		    
	 //判断是否船舶偏航。
	 public ShipOffRoute isShipOffRoute(int nRouteID,int nShipGeoX,int nShipGeoY,float fMaxOffDist)
	 {
		 // The reply is parsed by ShipOffRoute.String2ShipOffRoute.
		 String jsonString = IsShipOffRoute(mPos, nRouteID, nShipGeoX, nShipGeoY, fMaxOffDist);
		 ShipOffRoute info = ShipOffRoute.String2ShipOffRoute(jsonString);
		 return info;	
	 }
	        
	 private native String IsShipOffRoute(int pos, int nRouteID,int nShipGeoX,int nShipGeoY,float fMaxOffDist);
	    
	 /**
	     * IsOwnShipOffRoute  
	     */	    
	 //判断是否本船是否偏离计划航路。
	 public ShipOffRoute IsOwnShipOffRoute(float nSFGeoY)
	 {
		 // Sends one float and parses the reply with ShipOffRoute.String2ShipOffRoute.
		 String jsonString = IsOwnShipOffRoute(mPos, nSFGeoY);
		 ShipOffRoute info = ShipOffRoute.String2ShipOffRoute(jsonString);
		 return info;					 
	 }
	 
	 private native String IsOwnShipOffRoute(int pos, float nSFGeoY);	
	 /**
	     * LoadHistoryTrackPoints  
	     */		
		// 加载使用标识为id的航迹的航迹点。
	 public boolean LoadHistoryTrackPoints(int nID) {
		 // Takes a track identifier; UnloadHistoryTrackPoints is the counterpart.
		 return LoadHistoryTrackPoints(mPos, nID);
	 }
	 
	 private native boolean LoadHistoryTrackPoints(int pos, int nID);
	 
	 //加载地图到内存中
	public boolean LoadMapToMemory(int nLibMapPos)
	{
		// Takes a library map position; UnloadMapFromMemory is the counterpart.
		return LoadMapToMemory(mPos,nLibMapPos);
	}
	
	private native boolean LoadMapToMemory(int pos,int nLibMapPos);		
	
	//移动地图
	public boolean MoveMapPos(int nOffsetX,int nOffsetY)
	{
		// Offsets go in X then Y order.
		return MoveMapPos(mPos,nOffsetX,nOffsetY);
	}
	
	private native boolean MoveMapPos(int pos,int nOffsetX,int nOffsetY);		
	
	public int OpenMap(String pFileName)
	{
		// Returns the int the native side gives for the opened file.
		return OpenMap(mPos,pFileName);
	}
	 native private int OpenMap(int pos,String pFileName);	
	 /**
	     * OverViewGeoRect  
	     */		
	// 将某个地理区域整幅显示。
	public boolean OverViewGeoRect(int nLeftTopGeoX,int nLeftTopGeoY,int nRightDownGeoX,int nRightDownGeoY)
	{
		// The geographic rectangle is sent as left-top X, Y then right-down X, Y.
		return OverViewGeoRect(mPos, nLeftTopGeoX, nLeftTopGeoY, nRightDownGeoX, nRightDownGeoY);
	}
	
	private native boolean OverViewGeoRect(int pos, int nLeftTopGeoX,int nLeftTopGeoY,int nRightDownGeoX,int nRightDownGeoY);
	/**************************
	 * planeCoor2GeoCoor 
	 */
	// 平面坐标转地理坐标
	public M_POINT planeCoor2GeoCoor(int nPlaneX, int nPlaneY) {
			// Parses the native "x,y" reply with the same steps as geoCoor2PlaneCoor, which does
			// the reverse conversion.
			String jsonString = PlaneCoor2GeoCoor(mPos, nPlaneX, nPlaneY);
			String[] strs = jsonString.split(",");
			M_POINT point=new M_POINT();
			point.x=Integer.parseInt(strs[0].toString());
			point.y=Integer.parseInt(strs[1].toString());
			return point;		
	}
		
	native private String PlaneCoor2GeoCoor(int pos, int nPlaneX, int nPlaneY);

	 /**
	     * QueryObjectsByKeyWordsString  
	     */		
		// 函数功能 根据关键字查询对象
	public int[] QueryObjectsByKeyWordsString(String pKeyWordsString)
	{
		// Returns the native int array directly.
		return QueryObjectsByKeyWordsString(mPos, pKeyWordsString);
	}

  private native int[] QueryObjectsByKeyWordsString(int pos, String pKeyWordsString);	
  
  public int[] QueryInMapLayerByFieldCondtion(int nMapElementId,int nLayerElementId,int nTokenPosOfLayer,
			FIELD_COMPARE_OPTION fieldCompareOpt, String pValueToCompare)
  {
	  // Sends the enum's ordinal, so reordering or inserting constants in FIELD_COMPARE_OPTION
	  // changes the number the native side receives.
	  return QueryInMapLayerByFieldCondtion(mPos,nMapElementId,nLayerElementId,nTokenPosOfLayer,fieldCompareOpt.ordinal(),pValueToCompare);
  }
  
  private native int[] QueryInMapLayerByFieldCondtion(int pos,int nMapElementId,int nLayerElementId,int nTokenPosOfLayer,
			  												int fieldCompareOpt,String pValueToCompare);
	
	 public boolean ReadHistoryTracksFromFile()
	 {
		 // Reads from this slot's own storage; the native boolean is returned.
		 return ReadHistoryTracksFromFile(mPos);
	 }
	 private native boolean ReadHistoryTracksFromFile(int pos);	 
	 
	 public boolean ReadOwnShipTrackFromFile()
	 {
		 // Counterpart of SaveOwnShipTrackToFile.
		 return ReadOwnShipTrackFromFile(mPos);
	 }
	
	 private native boolean ReadOwnShipTrackFromFile(int pos);	 
	 
	 // 保存当前航迹到航迹记录
	public boolean  SaveCurrentTrackToLibrary(boolean bRealOrVtlTrack,int bAutoNameFormat)
	{
		// The second argument is an int, not a boolean.
		return SaveCurrentTrackToLibrary(mPos, bRealOrVtlTrack, bAutoNameFormat);
	}

	private native boolean SaveCurrentTrackToLibrary(int pos, boolean bRealOrVtlTrack,int bAutoNameFormat);	
	 	
	//  保存指定历史航迹的航迹点
	public boolean SaveHistoryTrackPoints(int nID) {
		// Takes a track identifier.
		return SaveHistoryTrackPoints(mPos, nID);
	}
		
	private native boolean SaveHistoryTrackPoints(int pos, int nID);
	
	// 保存所有的历史航迹
	public boolean SaveHistoryTracksToFile() {
		// Counterpart of ReadHistoryTracksFromFile.
		return SaveHistoryTracksToFile(mPos);
	}
		
	private native boolean SaveHistoryTracksToFile(int pos);			
	
	//保存本船航迹到文件
	public boolean SaveOwnShipTrackToFile() {
		// Counterpart of ReadOwnShipTrackFromFile.
		return SaveOwnShipTrackToFile(mPos);
	}
			
	private native boolean SaveOwnShipTrackToFile(int pos);	
	
	//保存航路到文件
	public boolean SaveRoutesToFile(String  pRouteFileName)
	{
		// Counterpart of AddRoutesFromFile.
		return SaveRoutesToFile(mPos, pRouteFileName);
	}
	private native boolean SaveRoutesToFile(int pos, String  pRouteFileName);			
	
	//判断某点是否点选了地理要素。
	public boolean  SelectObjectByScrnPo(int nScrnX,int nScrnY,int nPosOfLINEorTEXTORname,int nScrnXTorn,int nScrnYorDestay)
	{
		// Five ints go through unchanged and the native boolean is returned.
		return SelectObjectByScrnPo(mPos, nScrnX, nScrnY, nPosOfLINEorTEXTORname, nScrnXTorn, nScrnYorDestay);
	}
	
	 private native boolean SelectObjectByScrnPo(int pos, int nScrnX,int nScrnY,int nPosOfLINEorTEXTORname,int nScrnXTorn,int nScrnYorDestay);	
	 
	 public ObjectArrayInfo selectObjectsByScrnPo(int nX, int nY)
	 {
		 // The reply is parsed by ObjectArrayInfo.String2ObjectArrayInfo, like the other
		 // selectObjects variants.
		 String jsonString = SelectObjectsByScrnPo(mPos, nX, nY);
		 ObjectArrayInfo info = ObjectArrayInfo.String2ObjectArrayInfo(jsonString);  
    	 
    	 return info;
	 }
	 
		 
	 private native String SelectObjectsByScrnPo(int pos, int nX, int nY);		   
	 
	 public ObjectArrayInfo selectObjectsByScrnRect(int nLTX, int nLTY, int nRBX, int nRBY)
	 {
		 // The rectangle is sent as left-top X, Y then right-bottom X, Y.
		 String jsonString = SelectObjectsByScrnRect(mPos, nLTX, nLTY, nRBX, nRBY);
		 ObjectArrayInfo info = ObjectArrayInfo.String2ObjectArrayInfo(jsonString);
		 return info;		 
	 }
	
	 private native String SelectObjectsByScrnRect(int pos, int nLTX, int nLTY, int nRBX, int nRBY);		    	    

	 public ObjectArrayInfo selectObjectsByGeoCircle(int nCentralX, int nCentralY, int nR)
	 {
		 // The centre and radius go through unchanged.
		 String jsonString = SelectObjectsByGeoCircle(mPos, nCentralX, nCentralY, nR);
		 ObjectArrayInfo info = ObjectArrayInfo.String2ObjectArrayInfo(jsonString);
		 return info;		 
	 }

	 private native String SelectObjectsByGeoCircle(int pos, int nCentralX, int nCentralY, int nR);			    
		

	 public ObjectArrayInfo SelectObjectsByLine(int nX1, int nY1, int nX2, int nY2, int nLineWidth, int bGeoOrScrnFlag)
	 {
		 // This six-coordinate overload calls the native SelectObjectsByLine.
		 String jsonString = SelectObjectsByLine(mPos, nX1, nY1, nX2, nY2, nLineWidth, bGeoOrScrnFlag);
		 ObjectArrayInfo info = ObjectArrayInfo.String2ObjectArrayInfo(jsonString);
		 return info;				 
	 }
	  
	 private native String SelectObjectsByLine(int pos, int nX1, int nY1, int nX2, int nY2, int nLineWidth, int bGeoOrScrnFlag);	    
	 

	 public ObjectArrayInfo SelectObjectsByLine(int nX1, int nY1, int nX2, int nY2, int nX3, int[] pObjectsInAreaArray, int nPolygonCount)
	 {
		 // This overload calls a separate native entry, SelectObjectsByLine2, which takes an array
		 // and a count.
		 String jsonString = SelectObjectsByLine2(mPos, nX1, nY1, nX2, nY2, nX3, pObjectsInAreaArray, nPolygonCount);  
		 ObjectArrayInfo info = ObjectArrayInfo.String2ObjectArrayInfo(jsonString);
		 return info;				 
	 }
	  
	 private native String SelectObjectsByLine2(int pos, int nX1, int nY1, int nX2, int nY2, int nX3, int[] pObjectsInAreaArray, int nPolygonCount);			   	  	

	 public ObjectArrayInfo selectPointObjectsByGeoSector(int nCenterGeoX, int nCenterGeoY, int nR, float fMinAngle, float fMaxAngle)
	 {
		 // Only the point-object sector query; the angles are floats.
		 String jsonString = SelectPointObjectsByGeoSector(mPos, nCenterGeoX, nCenterGeoY, nR, fMinAngle, fMaxAngle);
		 ObjectArrayInfo info = ObjectArrayInfo.String2ObjectArrayInfo(jsonString);
		 return info;				 
	 }

	 
	 private native String SelectPointObjectsByGeoSector(int pos, int nCenterGeoX, int nCenterGeoY, int nR, float fMinAngle, float fMaxAngle);	 

	 
	 public int[] selectOtherVesselsByGeoSector(int nDestination, int nR, int nBearing, float fMinAngle, float fMaxAngle)
	 {
		 // Returns the native int array directly.
		 int[] data = SelectOtherVesselsByGeoSector(mPos, nDestination, nR, nBearing, fMinAngle, fMaxAngle);
		 return data;
	 }
	
	 
	 private native int[] SelectOtherVesselsByGeoSector(int pos, int nDestination, int nR, int nBearing, float fMinAngle, float fMaxAngle);
	
	
	 public ObjectArrayInfo SelectObjectsByGeoSector(int dwStartPointX,int dwStartPointY,int dwRadius, float fBearingFrom,float fBearingTo,int[] pHandleArray,int nVesselCount)
	 {
		 // The handle array and vessel count go through unchanged.
		 String jsonString = SelectObjectsByGeoSector(mPos, dwStartPointX, dwStartPointY, dwRadius, fBearingFrom, fBearingTo, pHandleArray, nVesselCount);  
		 ObjectArrayInfo info = ObjectArrayInfo.String2ObjectArrayInfo(jsonString);
		 return info;		 
	 }
	  
	
	 private native String SelectObjectsByGeoSector(int pos, int dwStartPointX,int dwStartPointY,int dwRadius, float fBearingFrom,float fBearingTo,int[] pHandleArray,int nVesselCount);	 
	
	 
	 public ObjectArrayInfo SelectObjectsByRoute(int nLine,int nMile)
	 {
		 // Two ints go through unchanged; the reply is parsed by
		 // ObjectArrayInfo.String2ObjectArrayInfo.
		 String jsonString = SelectObjectsByRoute(mPos, nLine, nMile);  
		 ObjectArrayInfo info = ObjectArrayInfo.String2ObjectArrayInfo(jsonString);
		 return info;		 
	 }
	  
	 private native String SelectObjectsByRoute(int pos, int nLine,int nMile);	
	
	
	
	 // 根据屏幕点选择船舶，返回船舶ID
	 public int SelectOtherVesselByScrnPoint(int nScrnPointX, int nScrnPointY)
	 {
		 // Returns the native int unchanged.
		 int nAisTargetID = SelectOtherVesselByScrnPoint(mPos, nScrnPointX, nScrnPointY);
		 return nAisTargetID;
	 }
	 
	 
	 private native int SelectOtherVesselByScrnPoint(int pos, int nScrnPointX, int nScrnPointY);	 
	 	 
	
	 // 设置某张地图的所有图层是否绘制
	 public void SetAllLayerDrawOrNot(int nMapIdx, boolean bDraw)
	 {
		 // Applies one visibility value to every layer of one map.
		 SetAllLayerDrawOrNot(mPos, nMapIdx, bDraw);
	 }
	 
	
	private native void SetAllLayerDrawOrNot(int pos, int nMapIdx, boolean bDraw);	 
	
	
	/****************************************************************************************
    * 函数功能 	是否绘制或不绘制所有的地图库中的地图的未知类型的图层
    *****************************************************************************************/

	 public void SetAllMetaLayerDrawOrNot(boolean bDraw)
	 {
		 // Applies the value across all library maps in one call.
		 SetAllMetaLayerDrawOrNot(mPos, bDraw);
	 }
	 
	 private native void SetAllMetaLayerDrawOrNot(int pos, boolean bDraw);	
	    
	 
	 public void SetBackGroundColor(int backColor_R, int backColor_G, int backColor_B)
	 {
		 // Three separate colour components.
		 SetBackGroundColor(mPos, backColor_R, backColor_G, backColor_B);
	 }
	 	 
	
	 private native void SetBackGroundColor(int pos, int backColor_R, int backColor_G, int backColor_B);	 

	    // 设置安全深度缓冲区宽度
	 public void SetDectectSafeDepthBufferWidth(float fDepth)
	 {
		 // The float goes through unchanged.
		 SetDectectSafeDepthBufferWidth(mPos, fDepth);
	 }
	 
	 
	 private native void SetDectectSafeDepthBufferWidth(int pos, float fDepth);		    
	    

	 public void SetDepthShadesMode(boolean bSetOnDaShuiSheMode, float DeepBlue, float shallow, float tooshallow)
	 {
		 // One boolean and three depth floats go through unchanged; getDepthShadesMode reads them
		 // back.
		 SetDepthShadesMode(mPos, bSetOnDaShuiSheMode, DeepBlue, shallow, tooshallow);
	 }

	 	 
	 private native void SetDepthShadesMode(int pos, boolean bSetOnDaShuiSheMode, float DeepBlue, float shallow, float tooshallow);	    

	 public void SetDrawNineNineBoxStyle(int nMaxXNumber, int nMaxYNumber, int nLeftTopX, int nLeftTopY, int nRightDownX, int nRightDownY, int nAlignment, int nPosition, int nBroadness, int nColor, int bShowBoundary, int bShowBigNumberOrSmallNube)
	 {
		 // All twelve ints, including the two int flags at the end, go through unchanged.
		 SetDrawNineNineBoxStyle(mPos, nMaxXNumber, nMaxYNumber, nLeftTopX, nLeftTopY, nRightDownX, nRightDownY, nAlignment, nPosition, nBroadness, nColor, bShowBoundary, bShowBigNumberOrSmallNube);
	 }
	 	 
	 private native void SetDrawNineNineBoxStyle(int pos, int nMaxXNumber, int nMaxYNumber, int nLeftTopX, int nLeftTopY, int nRightDownX, int nRightDownY, int nAlignment, int nPosition, int nBroadness, int nColor, int bShowBoundary, int bShowBigNumberOrSmallNube);	
	 
	 
	
	 public void SetDrawShipHeadingLineLenByMm(int nOwnShipLen, int nOtherVesselLen)
	 {
		 // Own-ship and other-vessel lengths are set together.
		 SetDrawShipHeadingLineLenByMm(mPos, nOwnShipLen, nOtherVesselLen);
	 }
	 
	
	 private native void SetDrawShipHeadingLineLenByMm(int pos, int nOwnShipLen, int nOtherVesselLen);		 
	 
	 public boolean SetEncColor(String pColorName, int nRed, int nGreen, int nBule)
	 {
		 // Returns the native boolean unchanged.
		 boolean nColorStyleID = SetEncColor(mPos, pColorName, nRed, nGreen, nBule);
		 return nColorStyleID;
	 }
	 
	 
	 private native boolean SetEncColor(int pos, String pColorName, int nRed, int nGreen, int nBule);	     
	 

	 public void SetGridLineShowOrNot(boolean bGridLineShowOrNot)
	 {
		 // Sets the same grid option in its own native entry, separate from SetIfShowGrid.
		 SetGridLineShowOrNot(mPos, bGridLineShowOrNot);
	 }
	 
	
	 private native void SetGridLineShowOrNot(int pos, boolean bGridLineShowOrNot);	 

	 public void SetHaloTextBakColor(int nRed, int nGreen, int nBule)
	 {
		 // Three separate colour components.
		 SetHaloTextBakColor(mPos, nRed, nGreen, nBule);
	 }
	 	 
	
	 private native void SetHaloTextBakColor(int pos, int nRed, int nGreen, int nBule);	 	   

	 public void SetIfShowCountry(boolean bShowCountry)
	 {
		 // GetIfShowCountry reads this back.
		 SetIfShowCountry(mPos, bShowCountry);
	 }
	 
	
	 private native void SetIfShowCountry(int pos, boolean bShowCountry);	

	 public void SetIfShowGrid(boolean bShowGrid)
	 {
		 // GetIfShowGrid reads this back.
		 SetIfShowGrid(mPos, bShowGrid);
	 }

	 	 
	 private native void SetIfShowGrid(int pos, boolean bShowGrid);	

	 public void SetIfShowMapFrame(boolean bShowMapFrame)
	 {
		 // GetIfShowMapFrame reads this back.
		 SetIfShowMapFrame(mPos, bShowMapFrame);
	 }	  
	
	 private native void SetIfShowMapFrame(int pos, boolean bShowMapFrame);		    
	    
	 public void SetMapFrameStyle(int nFrameColorR, int nFrameColorG, int nFrameColorB,
			 					 int nWidth, int nDatum, int nLineStyle,int bRightLeft_LeftRight, int bTopDown_DownTop)
	 {
		 // Colour, width, datum and line style are followed by two int direction flags.
		 SetMapFrameStyle(mPos, nFrameColorR, nFrameColorG, nFrameColorB, nWidth, nDatum, nLineStyle,bRightLeft_LeftRight, bTopDown_DownTop);
	 }

	 private native void SetMapFrameStyle(int pos, int nFrameColorR, int nFrameColorG, int nFrameColorB,
			 							int nWidth, int nDatum, int nLineStyle,int bRightLeft_LeftRight, int bTopDown_DownTop);
	    
	 public void SetIfShowNorthArrow(boolean bShowNorthArrow)
	 {
		 // GetIfShowNorthArrow reads this back.
		 SetIfShowNorthArrow(mPos, bShowNorthArrow);
	 }
	 
	
	 private native void SetIfShowNorthArrow(int pos, boolean bShowNorthArrow);	 

	 public void SetIfShowOwnship(boolean bShowOwnship)
	 {
		 // GetIfShowOwnship reads this back.
		 SetIfShowOwnship(mPos, bShowOwnship);
	 }	  
	
	 private native void SetIfShowOwnship(int pos, boolean bShowOwnship);	 

	 public void SetIfShowScaleBar(boolean bShowScaleBar)
	 {
		 // GetIfShowScaleBar reads this back.
		 SetIfShowScaleBar(mPos, bShowScaleBar);
	 }	 
	
	 private native void SetIfShowScaleBar(int pos, boolean bShowScaleBar);	 


	 public void SetIfShowSounding(boolean bShowSndpts)
	 {
		 // GetIfShowSounding reads this back.
		 SetIfShowSounding(mPos, bShowSndpts);
	 }
	 
	 
	 private native void SetIfShowSounding(int pos, boolean bShowSndpts);		    

	 // 绘制深度值
	 public void SetIfShowSoundingAndMinMaxSound(boolean bShowSndpts, float fMinSounding, float fMaxSounding)
	 {
		 // Also sends the minimum and maximum sounding values.
		 SetIfShowSoundingAndMinMaxSound(mPos, bShowSndpts, fMinSounding, fMaxSounding);
	 }
	 
	
	 private native void SetIfShowSoundingAndMinMaxSound(int pos, boolean bShowSndpts, float fMinSounding, float fMaxSounding);	 	    

	 public void SetIfShowText(boolean bShowText)
	 {
		 // GetIfShowText reads this back.
		 SetIfShowText(mPos, bShowText);
	 }
	 
	
	 private native void SetIfShowText(int pos, boolean bShowText);	 
	 	 
	
	 public void SetIfShowWorldMap(boolean bShowWorldMap)
	 {
		 // GetIfShowWorldMap reads this back.
		 SetIfShowWorldMap(mPos, bShowWorldMap);
	 }
	 
	 
	 private native void SetIfShowWorldMap(int pos, boolean bShowWorldMap);		    
	 
	 
	 public void SetIfYmcFileNeedEncrypt(boolean bNeedEncrypt)
	 {
		 // The boolean goes through unchanged.
		 SetIfYmcFileNeedEncrypt(mPos, bNeedEncrypt);
	 }
	 
	 
	 private native void SetIfYmcFileNeedEncrypt(int pos, boolean bNeedEncrypt);	    
	 
	 public void SetLayerDrawOrNot(int nMapIdx, int nLayerIdx, boolean bDraw)
	 {
		 // SetS52LayerDisplay also calls this native entry directly, with -1 as the map index.
		 SetLayerDrawOrNot(mPos, nMapIdx, nLayerIdx, bDraw);
	 }
	  
	 private native void SetLayerDrawOrNot(int pos, int nMapIdx, int nLayerIdx, boolean bDraw);		 

	 public boolean SetLayerSubStyleParams(int nSubStyleIndex, int nFillLineStyleIdx, int nLayerIdx, boolean bChangePattern, boolean bChangeFont, int nPatternID, int nFontID,int nFontSize)
	 {
		 // Eight style values go through unchanged.
		 return SetLayerSubStyleParams(mPos, nSubStyleIndex, nFillLineStyleIdx, nLayerIdx, bChangePattern, bChangeFont, nPatternID, nFontID,nFontSize);
	 }
	  
	 private native boolean SetLayerSubStyleParams(int pos, int nSubStyleIndex, int nFillLineStyleIdx, int nLayerIdx, boolean bChangePattern, boolean bChangeFont, int nPatternID, int nFontID,int nFontSize);		    

	 public boolean SetLibMapLoadScale(int nLibMapPos, float fTimesOfCurrentScale)
	 {
		 // Takes a library map position and a float multiple.
		 return SetLibMapLoadScale(mPos, nLibMapPos, fTimesOfCurrentScale);
	 }
	  
	 private native boolean SetLibMapLoadScale(int pos, int nLibMapPos, float fTimesOfCurrentScale);	
	 
	 // 设置地图加载过程中的缩放因子
	 public void SetLoadMapScaleFactor(float fScaleFactor)
	 {
		 // GetLoadMapScaleFactor reads this back.
		 SetLoadMapScaleFactor(mPos, fScaleFactor);
	 }
	  
	 private native void SetLoadMapScaleFactor(int pos, float fScaleFactor);			    
	    
	 public void SetMapToForcelyRefresh()
	 {
		 // Has no arguments apart from the slot.
		 SetMapToForcelyRefresh(mPos);
	 }
	  
	 private native void SetMapToForcelyRefresh(int pos);		    

	 public void SetMemMapsOffset(int offsetX, int offsetY)
	 {
		 // Offsets go in X then Y order.
		 SetMemMapsOffset(mPos, offsetX, offsetY);
	 }

	 	  
	 private native void SetMemMapsOffset(int pos, int offsetX, int offsetY);		    
	    
	 public void SetNewTrackJudgeDist(int nMinDist)
	 {
		 // The distance goes through unchanged.
		 SetNewTrackJudgeDist(mPos, nMinDist);
	 }
	  
	 private native void SetNewTrackJudgeDist(int pos, int nMinDist);	    
	    

	 public void SetNewTrackJudgeTimeInterval(int nDestSecond)
	 {
		 // The value goes through unchanged as an int.
		 SetNewTrackJudgeTimeInterval(mPos, nDestSecond);
	 }
	  
	 private native void SetNewTrackJudgeTimeInterval(int pos, int nDestSecond);		    

	 public void SetNineNineBoxCenterGeoPo(int nCenterGeoX, int nCenterGeoY)
	 {
		 // getNineNineBoxCenterGeoPo reads this back.
		 SetNineNineBoxCenterGeoPo(mPos, nCenterGeoX, nCenterGeoY);
	 }
	  
	 private native void SetNineNineBoxCenterGeoPo(int pos, int nCenterGeoX, int nCenterGeoY);		 
	 
	 public boolean SetObjectAttrValueString(int nPicOrTxtFlag, int nPosOfLibMap, int nPosOfLayer, int nObjectPosOfLayer,String pSpreadSheetToken)
	 {
		 // Five values go through unchanged.
		 return SetObjectAttrValueString(mPos, nPicOrTxtFlag, nPosOfLibMap, nPosOfLayer, nObjectPosOfLayer, pSpreadSheetToken);
	 }
	  
	 
	 private native boolean SetObjectAttrValueString(int pos, int nPicOrTxtFlag, int nPosOfLibMap, int nPosOfLayer, int nObjectPosOfLayer,String pSpreadSheetToken);	 

	public boolean SetObjectShowOrNot(int nPicOrTxtFlag, int nPosOfLibMap, int nPosOfLayer, boolean bShow)
 	{
		 // Four values go through unchanged.
		 return SetObjectShowOrNot(mPos, nPicOrTxtFlag, nPosOfLibMap, nPosOfLayer, bShow);
	 }
	  
	 
	 private native boolean SetObjectShowOrNot(int pos, int nPicOrTxtFlag, int nPosOfLibMap, int nPosOfLayer, boolean bShow);		 
	    

	 public boolean SetOneMapShowMode(boolean bShowOneMap, int nLibMapPos)
	 {
		 // The boolean and the library map position go through unchanged.
		 return SetOneMapShowMode(mPos, bShowOneMap, nLibMapPos);
	 }
	  
	 private native boolean SetOneMapShowMode(int pos, boolean bShowOneMap, int nLibMapPos);	 
	    
	 
	 public boolean SetOtherVesselAisPosition(int nVesselId,int nFileMapPos,int nLayerPos,int nObjectPos,int nObjectHandle)
	 {
		 // Five ints go through unchanged.
		 return SetOtherVesselAisPosition(mPos, nVesselId,nFileMapPos,nLayerPos,nObjectPos, nObjectHandle);
	 }
	 
	 private native boolean SetOtherVesselAisPosition(int pos, int nVesselId,int nFileMapPos,int nLayerPos,int nObjectPos,int nObjectHandle);	 
	 
	    
	 public boolean SetOtherVesselBasicInfo(int nVesselId, float fBow, float fStern, String pMmsi, int nShipType)
	 {
		 // This overload without a name calls the native SetOtherVesselBasicInfo.
		 return SetOtherVesselBasicInfo(mPos, nVesselId, fBow, fStern, pMmsi, nShipType);
	 }
	  
	 
	 private native boolean SetOtherVesselBasicInfo(int pos, int nVesselId, float fBow, float fStern, String pMmsi, int nShipType);	 

	 public boolean SetOtherVesselBasicInfo(int nVesselId, float fBow, float fStern, String pMmsi, int nShipType,String sName)
	 {
		 // The overload with a name calls the separate native entry SetOtherVesselBasicInfo2.
		 return SetOtherVesselBasicInfo2(mPos, nVesselId, fBow, fStern, pMmsi, nShipType,sName);
	 }	 
	 
	 private native boolean SetOtherVesselBasicInfo2(int pos, int nVesselId, float fBow, float fStern, String pMmsi, int nShipType,String sName);	 	 
	 
	 public boolean SetOtherVesselShowColor(int nVesselId, boolean bShowHeading, int nTrackShowType, int nFillColorR, int nFillColorG, int nFillColorB, boolean bShowShipText, int nTextColorR, int nTextColorG, int nTextColorB)
	 {
		 // Fill and text colours are separate R, G and B ints.
		 return SetOtherVesselShowColor(mPos, nVesselId, bShowHeading, nTrackShowType, nFillColorR, nFillColorG, nFillColorB, bShowShipText, nTextColorR, nTextColorG, nTextColorB);
	 }
	  
	 
	 private native boolean SetOtherVesselShowColor(int pos, int nVesselId, boolean bShowHeading, int nTrackShowType, int nFillColorR, int nFillColorG, int nFillColorB, boolean bShowShipText, int nTextColorR, int nTextColorG, int nTextColorB);	 	 
	 
	 public void SetOwnShipShowSymbol(boolean bOnShowOwnSymbol, int nSize, boolean bReserved, int nSymbolPosOfSymbolLib, float fRGB_R)
	 {
		 // Five values go through unchanged.
		 SetOwnShipShowSymbol(mPos, bOnShowOwnSymbol, nSize, bReserved, nSymbolPosOfSymbolLib, fRGB_R);
	 }
	 
	 
	
	 private native void SetOwnShipShowSymbol(int pos, boolean bOnShowOwnSymbol, int nSize, boolean bReserved, int nSymbolPosOfSymbolLib, float fRGB_R);	 
	    
	 
	 public void SetPointSelectJudgeDist(int nHLineLen, int nVLineLen)
	 {
		 // Horizontal, then vertical.
		 SetPointSelectJudgeDist(mPos, nHLineLen, nVLineLen);
	 }
	 
	 
	 private native void SetPointSelectJudgeDist(int pos, int nHLineLen, int nVLineLen);		    
	    
	 public boolean SetRouteBePlannedOrAlternated(int nRouteID, boolean bRoutePlannedInApp)
	 {
		 // GetRouteBePlannedOrAlternated reads this back.
		 return SetRouteBePlannedOrAlternated(mPos, nRouteID, bRoutePlannedInApp);
	 }
	 
	 
	 private native boolean SetRouteBePlannedOrAlternated(int pos, int nRouteID, boolean bRoutePlannedInApp);		 
	 

	 public boolean SetRouteName(int nID, String pName)
	 {
		 // GetRouteName reads the name back.
		 return SetRouteName(mPos, nID, pName);
	 }
	 
	 
	 private native boolean SetRouteName(int pos, int nID, String pName);	 
	 

	 public boolean SetRouteShowOrNot(boolean bRoutePlannedInApp, int id, boolean bShow, boolean bShowRouteName, int nColorR, int nColorG, int nColorB)
	 {
		 // The planned flag comes before the route ID.
		 return SetRouteShowOrNot(mPos, bRoutePlannedInApp, id, bShow, bShowRouteName, nColorR, nColorG, nColorB);
	 }
	 
	 
	 private native boolean SetRouteShowOrNot(int pos, boolean bRoutePlannedInApp, int id, boolean bShow, boolean bShowRouteName, int nColorR, int nColorG, int nColorB);		    
	 

	 public void SetS52SymbolSizeZoomRatio(float fSymbolRatio)
	 {
		 // The ratio goes through unchanged.
		 SetS52SymbolSizeZoomRatio(mPos, fSymbolRatio);	    	 
	 }
	 
	 
	 private native void SetS52SymbolSizeZoomRatio(int pos, float fSymbolRatio);		 

	 public void SetS52FontSizeZoomRatio(float fFontRatio)
	 {
		 // The ratio goes through unchanged.
		 SetS52FontSizeZoomRatio(mPos, fFontRatio);	    	 
	 }
	 
	 
	 private native void SetS52FontSizeZoomRatio(int pos, float fFontRatio);	    

	 public void SetSafetyDepth(float fSafeDepth)
	 {
		 // GetSafetyDepth reads this back.
		 SetSafetyDepth(mPos, fSafeDepth);
	 }
	 
	 
	 private native void SetSafetyDepth(int pos, float fSafeDepth);		 

	 public void SetScaleBarPosition(boolean bCentral_LeftRight, int nX, int nY)
	 {
		 // The boolean comes first, then the position.
		 SetScaleBarPosition(mPos, bCentral_LeftRight, nX, nY);
	 }
	 
	 
	 private native void SetScaleBarPosition(int pos, boolean bCentral_LeftRight, int nX, int nY);		 
	 

	 public void SetScaleBarUnit(boolean bNauticalMile_Metre)
	 {
		 // The boolean goes through unchanged.
		 SetScaleBarUnit(mPos, bNauticalMile_Metre);
	 }

	 	 
	 private native void SetScaleBarUnit(int pos, boolean bNauticalMile_Metre);		

	 public void SetShowNineNineBoxOrNot(boolean bShowNineNineBox)
	 {
		 // The boolean goes through unchanged.
		 SetShowNineNineBoxOrNot(mPos, bShowNineNineBox);
	 }
	 
	 
	 private native void SetShowNineNineBoxOrNot(int pos, boolean bShowNineNineBox);	 	 	 

	 public boolean  SetSoundingSetPointDepth(int nDepth, int nPosInMemLib, int nSndptsetPosOfMap, int nPointPosOfSet, float fOffsetTime)
	 {
		 // The depth comes before the position arguments.
		 return SetSoundingSetPointDepth(mPos, nDepth, nPosInMemLib, nSndptsetPosOfMap, nPointPosOfSet, fOffsetTime);
	 }
	 
	 
	 private native boolean  SetSoundingSetPointDepth(int pos, int nDepth, int nPosInMemLib, int nSndptsetPosOfMap, int nPointPosOfSet, float fOffsetTime);	 
	 
	 
	 public void SetSoundingShowColor(boolean bSelectSoundSet, int nColorIdx, int nR, int nG, int nB, int nDaShuiSheIdx, int nCurrentOwnShipGeoY)
	 {    	 
		 // Seven values go through unchanged.
		 SetSoundingShowColor(mPos, bSelectSoundSet, nColorIdx, nR, nG, nB, nDaShuiSheIdx, nCurrentOwnShipGeoY);
	 }
	 
	
	 private native void SetSoundingShowColor(int pos, boolean bSelectSoundSet, int nColorIdx, int nR, int nG, int nB, int nDaShuiSheIdx, int nCurrentOwnShipGeoY);	 
	   

	 public void SetStandardAisTargetLen(float fWidth, float fLen)
	 {    	 
		 // Width comes first, then length.
		 SetStandardAisTargetLen(mPos, fWidth, fLen);
	 }
	 
	 
	
	 private native void SetStandardAisTargetLen(int pos, float fWidth, float fLen);	 

	 private native boolean SetSymbolAsTrueTypeSymbol(int pos, int nSymbolID, String sFontName, int nCharCode, int nColor, int nSize);	      
    
	 public void SetUsingPlainOrSymbolBndry(boolean bUseSymbol)
	 {
		 // GetUsePlainBndryOrNot reads the related flag.
		 SetUsingPlainOrSymbolBndry(mPos, bUseSymbol);
	 }
	 
	 
	 private native void SetUsingPlainOrSymbolBndry(int pos, boolean bUseSymbol);	 
	 

	 public void SetUsingTraditionOrSimpleSymbol(boolean bUseSymbol)
	 {
		 // The boolean goes through unchanged.
		 SetUsingTraditionOrSimpleSymbol(mPos, bUseSymbol);
	 }
	 
	 
	 private native void SetUsingTraditionOrSimpleSymbol(int pos, boolean bUseSymbol);	 
	 

	 public void SetUseSmpSymbolOrNot(boolean bUseSmpSymbol)
	 {
		 // GetUseSmpSymbolOrNot reads this back.
		 SetUseSmpSymbolOrNot(mPos, bUseSmpSymbol);
	 }
	 
	 private native void SetUseSmpSymbolOrNot(int pos, boolean bUseSmpSymbol);	 

	 public boolean SetWayPointAsAimPoint(int nPosOfIdx, boolean bAsFirstAimPoint, float fMaxTurningTimeAllowInMile, float fBearingInterval)
	 {
		 // Four values go through unchanged.
		 return SetWayPointAsAimPoint(mPos, nPosOfIdx, bAsFirstAimPoint, fMaxTurningTimeAllowInMile, fBearingInterval);
	 }
	 
	 private native boolean SetWayPointAsAimPoint(int pos, int nPosOfIdx, boolean bAsFirstAimPoint, float fMaxTurningTimeAllowInMile, float fBearingInterval);	 	 	 
	 

	 public boolean SetWayPointCircle(int nPosOfIdx, float fRadiusInMile, int nStartAngle, int nEndAngle, int nLineColorR, float fLineWidth, int nLineColorR2, int nLineColorG, int nLineColorB)
	 {
		 // Nine values go through unchanged.
		 return SetWayPointCircle(mPos, nPosOfIdx, fRadiusInMile, nStartAngle, nEndAngle, nLineColorR, fLineWidth, nLineColorR2, nLineColorG, nLineColorB);
	 }
	 
	 
	 private native boolean SetWayPointCircle(int pos, int nPosOfIdx, float fRadiusInMile, int nStartAngle, int nEndAngle, int nLineColorR, float fLineWidth, int nLineColorR2, int nLineColorG, int nLineColorB);	 
	 
	 
	 public boolean SetWayPointCoor(int nPosOfID, int nGeoX, int nGeoY)
	 {
		 // GetWayPointCoor reads the coordinates back.
		 return SetWayPointCoor(mPos, nPosOfID, nGeoX, nGeoY);
	 }
	 
	 
	 private native boolean SetWayPointCoor(int pos, int nPosOfID, int nGeoX, int nGeoY);	 
	 
	 private native boolean SetWayPointRadialLine(int pos, int nPosOfIdx, float fLineLen, int nLineColorR, int nLineColorG, int nLineColorB, float fLineWidth, int nLineColorR2, int nLineColorG2, int nLineColorB2);		 
	 

	 public boolean SetWayPointShowOrNot(boolean bAllOrFirst, int wayPoint, boolean bShowOrNot)
	 {
		 // The all-or-first flag comes first.
		 return SetWayPointShowOrNot(mPos, bAllOrFirst, wayPoint, bShowOrNot);
	 }
	 
	 
	 private native boolean SetWayPointShowOrNot(int pos, boolean bAllOrFirst, int wayPoint, boolean bShowOrNot);	 	 	 

	 
	 public boolean SetWayPointShowText(int nPosOfIdx, boolean bShow, String waypointText, boolean bAllOrFirst, int nDepValueOFMap, boolean bAllMapOrOneSpecial, int nTextColorR, int nTextColorG, int nTextColorB)
	 {
		 // Nine values go through unchanged.
		 return SetWayPointShowText(mPos, nPosOfIdx, bShow, waypointText, bAllOrFirst, nDepValueOFMap, bAllMapOrOneSpecial, nTextColorR, nTextColorG, nTextColorB);
	 }
	 
	 
	 private native boolean SetWayPointShowText(int pos, int nPosOfIdx, boolean bShow, String waypointText, boolean bAllOrFirst, int nDepValueOFMap, boolean bAllMapOrOneSpecial, int nTextColorR, int nTextColorG, int nTextColorB);		
	 

	 public boolean SetWayPointUsage(int wayPoint, String usageString)
	 {
		 // GetWayPointUsageString reads this back.
		 return SetWayPointUsage(mPos, wayPoint, usageString);
	 }
	 
	 
	 private native boolean SetWayPointUsage(int pos, int wayPoint, String usageString);		

	 private native boolean SetWorkDirectory(int pos, String sWorkDirectory,String sKeyName);	 	 	 
	    
	 
	 // 参数nEncryptKey未使用，实际设置的是用户ID
	 public void SetYMCFileEncryptKey(int nEncryptKey)
	 {
		 // Sends the static mUserID, which is 0 until GetUsrID has run, and logs the value sent.
		 SetYMCFileEncryptKey(mPos, mUserID);
		 Log.i("SetYMCFileEncryptKey", String.valueOf(mUserID));
	 }
	 
	 
	 private native void SetYMCFileEncryptKey(int pos, int nEncryptKey);		
	 

	public boolean tmAddLayerAttribute(int nLibMapID, int nLayerParam, String pTokenName) {
		// Library map ID, layer parameter and token name go through unchanged.
		return tmAddLayerAttribute(mPos, nLibMapID, nLayerParam, pTokenName);
	}

	private native boolean tmAddLayerAttribute(int pos, int nLibMapID, int nLayerParam, String pTokenName);		    
	    
	
	public void tmAppendLayer(int nLayerID)
	{
		// Nothing is returned.
		tmAppendLayer(mPos, nLayerID);
	}	
	
	private native void tmAppendLayer(int pos, int nLayerID);		   
	

	public boolean tmSetLayerName(int nNewID, String pLayerName)
	{
		// The layer ID comes first, then the name.
		return tmSetLayerName(mPos, nNewID, pLayerName);
	}
	private native boolean tmSetLayerName(int pos, int nNewID, String pLayerName);		    
	
	
	public boolean tmAppendObjectInLayer(int nLayerID,int nObjectPos)
	{
		// Layer ID, then object position.
		return tmAppendObjectInLayer(mPos,nLayerID,nObjectPos);
	}
	native private boolean tmAppendObjectInLayer(int pos,int nLayerID,int nObjectPos);	
	
	
	public boolean tmClearLayer(int nLayerID)
	{
		// Takes a layer ID.
		return tmClearLayer(mPos,nLayerID);
	}
    native private boolean tmClearLayer(int pos,int nLayerID);	
    
    
    public boolean tmCopyObject(int DstLibID,int DstLayerID,int nObject)
	{
		// The destination library and layer IDs come before the object.
		return tmCopyObject(mPos,DstLibID,DstLayerID,nObject);
	}
    native private boolean tmCopyObject(int pos,int DstLibID,int DstLayerID,int nObject);	
    
    
    public boolean tmDeleteGeoObject(int nLayerID,int nKey)
	{
		// Layer ID, then key.
		return tmDeleteGeoObject(mPos,nLayerID,nKey);
	}
    native private boolean tmDeleteGeoObject(int pos,int nLayerID,int nKey);	
    
    
    public boolean tmDeleteLayer(int nLayerID)
	{
		// Takes a layer ID.
		return tmDeleteLayer(mPos,nLayerID);
	}
    native private boolean tmDeleteLayer(int pos,int nLayerID);	
    
    
    public boolean tmDeleteOnePointOfLineOrFaceObject(int nInMapLayerCount, int nGeoObjectPos, int nPosOfPoint)
	{
		// Three positions go through unchanged.
		return tmDeleteOnePointOfLineOrFaceObject(mPos,nInMapLayerCount,nGeoObjectPos,nPosOfPoint);
	}
    
    native private boolean tmDeleteOnePointOfLineOrFaceObject(int pos, int nInMapLayerCount, int nGeoObjectPos, int nPosOfPoint);	        
    

    
	public void tmDrawGeoObject(int nLayerIdx,int nObjectIdx)
	{
		// Nothing is returned.
		tmDrawGeoObject(mPos,nLayerIdx,nObjectIdx);
	}	
	private native void tmDrawGeoObject(int pos,int nLayerIdx,int nObjectIdx);		
	
	private native void tmRedo(int pos);		
	    
	public int tmGetFaceObjectCoorCount(int nPosInLayer,int nObjectPosOfLayer)
	{
		// Counterpart of tmGetLineObjectCoorCount for face objects.
		return tmGetFaceObjectCoorCount(mPos,nPosInLayer,nObjectPosOfLayer);
	}
	private native int tmGetFaceObjectCoorCount(int pos,int nPosInLayer,int nObjectPosOfLayer);		
	
	public int tmGetLayerCount()
	{
		// Gives the bound for tmGetLayerIDFromPos.
		return tmGetLayerCount(mPos);
	}
	native private int tmGetLayerCount(int pos);	
	
	public int tmGetLayerIDFromPos(int nLayerPos)
	{
		// Turns a position into a layer ID; tmGetLayerPosFromID does the reverse.
		return tmGetLayerIDFromPos(mPos,nLayerPos);
	}
	native private int tmGetLayerIDFromPos(int pos,int nLayerPos);	
	
	
	public int tmGetLayerObjectAttrCount(int nIDOfLayer)
	{
		// Takes a layer ID.
		return tmGetLayerObjectAttrCount(mPos,nIDOfLayer);
	}
	native private int tmGetLayerObjectAttrCount(int pos,int nIDOfLayer);	
	
	
	public int tmGetLayerObjectAttrType(long nInMapLayerCount, long nGeoObjectPos)
	{
		// Both arguments are longs here.
		return tmGetLayerObjectAttrType(mPos,nInMapLayerCount,nGeoObjectPos);
	}
	native private int tmGetLayerObjectAttrType(int pos,long nInMapLayerCount, long nGeoObjectPos);	
	
	public int tmGetLayerObjectCount(int nLayerID)
	{
		// Takes a layer ID.
		return tmGetLayerObjectCount(mPos,nLayerID);
	}
	native private int tmGetLayerObjectCount(int pos,int nLayerID);	
	
	
	public int tmGetLayerPosFromID(int nLayerPos)
	{
		// The argument is forwarded unchanged as the lookup key.
		return tmGetLayerPosFromID(mPos,nLayerPos);
	}
	native private int tmGetLayerPosFromID(int pos,int nLayerPos);	
	
	
	public int tmGetLineObjectCoorCount(int nPosInLayer,int nObjectPosOfLayer)
	{
		// Counterpart of tmGetFaceObjectCoorCount for line objects.
		return tmGetLineObjectCoorCount(mPos,nPosInLayer,nObjectPosOfLayer);
	}
	native private int tmGetLineObjectCoorCount(int pos,int nPosInLayer,int nObjectPosOfLayer);	
	
	
	public int tmGetObjectGeoType(int nLayerID,int nObjectID)
	{
		// Layer ID, then object ID.
		return tmGetObjectGeoType(mPos,nLayerID,nObjectID);
	}
	native private int tmGetObjectGeoType(int pos,int nLayerID,int nObjectID);	
	
	
	public int[] tmGetObjectIDFromPos(int nLayerID,int nObjectPos)
	{
		// Returns the native int array directly.
		return tmGetObjectIDFromPos(mPos,nLayerID,nObjectPos);
	}
	native private int[] tmGetObjectIDFromPos(int pos,int nLayerID,int nObjectPos);	
	
	
	public int[] tmGetObjectPosFromID(int nLayerID,int nObjectID)
	{
		// Returns the native int array directly.
		return tmGetObjectPosFromID(mPos,nLayerID,nObjectID);
	}
	native private int[] tmGetObjectPosFromID(int pos,int nLayerID,int nObjectID);	
	
	public boolean tmSetObjectShowOrNot(int nLayerID,int nObjectID,boolean bVisible)
	{
		// tmGetObjectShowOrNot reads this back.
		return tmSetObjectShowOrNot(mPos,nLayerID,nObjectID,bVisible);
	}
	native private boolean tmSetObjectShowOrNot(int pos,int nLayerID,int nObjectID,boolean bVisible);	
	
	public boolean tmGetObjectShowOrNot(int nLayerIdx,int nObjectIdx)
	{
		// Counterpart of tmSetObjectShowOrNot.
		return tmGetObjectShowOrNot(mPos,nLayerIdx,nObjectIdx);
	}
	native private boolean tmGetObjectShowOrNot(int pos,int nLayerIdx,int nObjectIdx);	
	    
	
	public boolean tmMoveObjectInScrn(int nLayerIdx,int nObjectIdx,int nPtScrnX,int nPtScrnY)
	{
		// Four ints go through unchanged.
		return tmMoveObjectInScrn(mPos,nLayerIdx,nObjectIdx,nPtScrnX,nPtScrnY);
	}
	
	native private boolean tmMoveObjectInScrn(int pos,int nLayerIdx,int nObjectIdx,int nPtScrnX,int nPtScrnY);	
	
	
	public boolean tmMoveOnePointOfLineOrFaceObject(int nInMapLayerCount,int nGeoObjectPos,int nPosOfPoint,int nGeoX,int nGeoY)
	{
		// Five ints go through unchanged.
		return tmMoveOnePointOfLineOrFaceObject(mPos,nInMapLayerCount,nGeoObjectPos,nPosOfPoint,nGeoX,nGeoY);
	}
	
	native private boolean tmMoveOnePointOfLineOrFaceObject(int pos,int nInMapLayerCount,int nGeoObjectPos,int nPosOfPoint,int nGeoX,int nGeoY);	
	

	public boolean tmOpenMapDataFile(String sFileName,boolean bBnryOrgan)
	{
		// Sends the file name and the boolean.
		return tmOpenMapDataFile(mPos,sFileName,bBnryOrgan);
	}
	private native boolean tmOpenMapDataFile(int pos,String sFileName,boolean bBnryOrgan);	
	

	public boolean tmRotateLineObjectInScrn(int nLayerIdx,int nObjectIdx,int nGeoPointX,int nGeoPointY,float fRadian)
	{
		// The angle is a float, named in radians.
		return tmRotateLineObjectInScrn(mPos,nLayerIdx,nObjectIdx,nGeoPointX,nGeoPointY,fRadian);
	}
	private native boolean tmRotateLineObjectInScrn(int pos,int nLayerIdx,int nObjectIdx,int nGeoPointX,int nGeoPointY,float fRadian);	
	    	

	public boolean tmSetFaceObjectCoors(int nPosInLayer,int nPosOfObject,int nGeoPointCount,int[] pGeoX,int[] pGeoY)
	{
		// The count comes before the coordinate arrays.
		return tmSetFaceObjectCoors(mPos,nPosInLayer,nPosOfObject,nGeoPointCount,pGeoX,pGeoY);
	}
	private native boolean tmSetFaceObjectCoors(int pos,int nPosInLayer,int nPosOfObject,int nGeoPointCount,int[] pGeoX,int[] pGeoY);			
	
	
	public PointArrayInfo tmGetFaceObjectCoors(int nPosInLayer,int nPosOfObject)
	{
		// Calls the native TM_GetFaceObjectCoor and parses the reply with
		// PointArrayInfo.String2PointArrayInfo.
		String jsonString = TM_GetFaceObjectCoor(mPos,nPosInLayer,nPosOfObject);
		PointArrayInfo info = PointArrayInfo.String2PointArrayInfo(jsonString);		
		
		return info;
	}
    
	private native String TM_GetFaceObjectCoor(int pos,int nPosInLayer,int nPosOfObject);			

	public boolean tmSetFaceObjectStyle(int nPosInLayer, int nObjectPosOfLayer, boolean bFilledOrNot, int nFillColorR, int nFillColorG, int nFillColorB, int nPatternImgWidth, int nPatternImgHeight, int nPatternFaceBak, int nPointColorStyle, String pPatternName, String pPatternContent, int nLineWidth, int nLineColorR, int nLineColorG, int nLineColorB, boolean bOnTransparent, boolean bOnFirstPoint, boolean bWaitMoment, int nSymbolPageID, int nSymbolID)
	{
		// All twenty-one style values go through unchanged.
		return tmSetFaceObjectStyle(mPos, nPosInLayer, nObjectPosOfLayer, bFilledOrNot, nFillColorR, nFillColorG, nFillColorB, nPatternImgWidth, nPatternImgHeight, nPatternFaceBak, nPointColorStyle, pPatternName, pPatternContent, nLineWidth, nLineColorR, nLineColorG, nLineColorB, bOnTransparent, bOnFirstPoint, bWaitMoment, nSymbolPageID, nSymbolID);
	}

	 
	private native boolean tmSetFaceObjectStyle(int pos, int nPosInLayer, int nObjectPosOfLayer, boolean bFilledOrNot, int nFillColorR, int nFillColorG, int nFillColorB, int nPatternImgWidth, int nPatternImgHeight, int nPatternFaceBak, int nPointColorStyle, String pPatternName, String pPatternContent, int nLineWidth, int nLineColorR, int nLineColorG, int nLineColorB, boolean bOnTransparent, boolean bOnFirstPoint, boolean bWaitMoment, int nSymbolPageID, int nSymbolID);	 	
	
	

	public boolean tmSetFaceObjectStyleReferLibrary(int nMapID,int nLayerID, int nObjectID, boolean bPenOnSolid,
			int nLineColorR, int nLineColorG, int nLineColorB, boolean bFillOrNot, int nPenThickness,
			boolean bOnTransparent, int nNormalFillColorR, int nNormalFillColorG, int nNormalFillColorB) {
		// Thirteen style values go through unchanged.
		return tmSetFaceObjectStyleReferLibrary(mPos, nMapID, nLayerID, nObjectID, bPenOnSolid, nLineColorR, nLineColorG,
				nLineColorB, bFillOrNot, nPenThickness, bOnTransparent, nNormalFillColorR,
				nNormalFillColorG, nNormalFillColorB);
	}

	private native boolean tmSetFaceObjectStyleReferLibrary(int pos, int nMapID,int nLayerID, int nObjectID, boolean bPenOnSolid,
			int nLineColorR, int nLineColorG, int nLineColorB, boolean bFillOrNot, int nPenThickness,
			boolean bOnTransparent, int nNormalFillColorR, int nNormalFillColorG,
			int nNormalFillColorB);
	
	
	public boolean tmGetLayerDrawOrNot(int nLayerID)
	{
		// Counterpart of tmSetLayerDrawOrNot.
		return tmGetLayerDrawOrNot(mPos,nLayerID);
	}

    native private boolean tmGetLayerDrawOrNot(int pos,int nLayerID);	
    
	public boolean tmSetLayerDrawOrNot(int nLayerID,boolean bShow)
	{
		// tmGetLayerDrawOrNot reads this back.
		return tmSetLayerDrawOrNot(mPos,nLayerID,bShow);
	}

    native private boolean tmSetLayerDrawOrNot(int pos,int nLayerID,boolean bShow);		

	public boolean tmSetLayerSaveToFileOrNot(int nLayerID,boolean bSave)
	{
		// The boolean goes through unchanged.
		return tmSetLayerSaveToFileOrNot(mPos,nLayerID,bSave);
	}

    native private boolean tmSetLayerSaveToFileOrNot(int pos,int nLayerID,boolean bSave);			
    
    public boolean tmSetLineObjectCoors(int nPosInLayer,int nPosOfObject,int nGeoPointCount,int[] pGeoX,int[] pGeoY)
	{
		// Same argument order as tmSetFaceObjectCoors.
		return tmSetLineObjectCoors(mPos,nPosInLayer,nPosOfObject,nGeoPointCount,pGeoX,pGeoY);
	}    
    private native boolean tmSetLineObjectCoors(int pos,int nPosInLayer,int nPosOfObject,int nGeoPointCount,int[] pGeoX,int[] pGeoY);		
    
    
    public PointArrayInfo tmGetLineObjectCoors(int nPosInLayer,int nPosOfObject)
	{
		// Calls the native TM_GetLineObjectCoors and parses the reply with
		// PointArrayInfo.String2PointArrayInfo.
		String jsonString = TM_GetLineObjectCoors(mPos,nPosInLayer,nPosOfObject);
		PointArrayInfo info = PointArrayInfo.String2PointArrayInfo(jsonString);		
		
		return info;
	}
    
	private native String TM_GetLineObjectCoors(int pos,int nPosInLayer,int nPosOfObject);			    
   
    
	public boolean tmSetLineObjectStyle(int nPosInLayer, int nObjectPosOfLayer,boolean bPenOnSolid, boolean bLayerStyle,
			int nPenThickness, int nPenStyle, int nPenColorR, int nPenColorG, int nPenColorB,
			int nStartPointSymbolID, int nEndPointSymbolID, int nPointSymbolColorSet,
			String pHaloTextContent, String pHaloTextFont, int nHaloTextSize, int nTextColorR,
			int nTextColorG, int nTextColorB, boolean bStartPointSymbolReferLibStyle,
			boolean bEndPointSymbolReferLibStyle, int nStartPointSymbolColorSet, int nEndPointSymbolColorSet,
			boolean bSetObjectAsSymbolLinePenWidthSameToSymbol) {

		// All twenty-three style values go through unchanged.
		return tmSetLineObjectStyle(mPos, nPosInLayer, nObjectPosOfLayer, bPenOnSolid, bLayerStyle, nPenThickness,
				nPenStyle, nPenColorR, nPenColorG, nPenColorB, nStartPointSymbolID, nEndPointSymbolID,
				nPointSymbolColorSet, pHaloTextContent,
				pHaloTextFont, nHaloTextSize, nTextColorR, nTextColorG, nTextColorB, bStartPointSymbolReferLibStyle,
				bEndPointSymbolReferLibStyle, nStartPointSymbolColorSet, nEndPointSymbolColorSet,
				bSetObjectAsSymbolLinePenWidthSameToSymbol);
	}

	private native boolean tmSetLineObjectStyle(int pos, int nPosInLayer, int nObjectPosOfLayer,
			boolean bPenOnSolid, boolean bLayerStyle, int nPenThickness, int nPenStyle, int nPenColorR, int nPenColorG,
			int nPenColorB, int nStartPointSymbolID, int nEndPointSymbolID, int nPointSymbolColorSet,
			String pHaloTextContent,
			String pHaloTextFont, int nHaloTextSize, int nTextColorR, int nTextColorG, int nTextColorB,
			boolean bStartPointSymbolReferLibStyle, boolean bEndPointSymbolReferLibStyle,
			int nStartPointSymbolColorSet, int nEndPointSymbolColorSet, boolean bSetObjectAsSymbolLinePenWidthSameToSymbol);
	
	public boolean tmSetLineObjectStyleReferLibrary(int nMapID, int nLayerID, int nObjectID, boolean bSolid,
			int nPenColorR, int nPenColorG, int nPenColorB,
			boolean bPenWidthAndStyleFromLibLineStyle, int nLibLineStyleIDToDraw) {
		// Nine values go through unchanged.
		return tmSetLineObjectStyleReferLibrary(mPos, nMapID, nLayerID, nObjectID, bSolid, nPenColorR, nPenColorG,
				nPenColorB, bPenWidthAndStyleFromLibLineStyle, nLibLineStyleIDToDraw);
	}

	private native boolean tmSetLineObjectStyleReferLibrary(int pos, int nMapID, int nLayerID, int nObjectID,
			boolean bSolid, int nPenColorR, int nPenColorG, int nPenColorB,
			boolean bPenWidthAndStyleFromLibLineStyle, int nLibLineStyleIDToDraw);
	
	

	private native boolean tmSetObjectAsSymbolLineObject(int pos,int nPosInLayer,int nObjectPosOfLayer,boolean bSymbolLine);			
    
	public boolean tmSetObjectAsSymbolLineObject(int nPosInLayer, int nObjectPosOfLayer, boolean bSymbolLine) {
		// The boolean goes through unchanged.
		return tmSetObjectAsSymbolLineObject(mPos, nPosInLayer, nObjectPosOfLayer, bSymbolLine);
	}
	
	public String tmGetObjectAttrValueString(int nPosInLayer,int nObjectPosOfLayer,int nLayerPosInMap)
	{
		// Three positions go through unchanged.
		return tmGetObjectAttrValueString(mPos,nPosInLayer,nObjectPosOfLayer,nLayerPosInMap);
	}
    
	private native String tmGetObjectAttrValueString(int pos,int nPosInLayer,int nObjectPosOfLayer,int nLayerPosInMap);	
	
	public boolean tmSetObjectAttrValueString(int nPicOrTxtFlag, int nPosInLayer, int nObjectPosOfLayer, String pSpreadSheetToken) {
		// Four values go through unchanged.
		return tmSetObjectAttrValueString(mPos, nPicOrTxtFlag, nPosInLayer, nObjectPosOfLayer, pSpreadSheetToken);
	}

	private native boolean tmSetObjectAttrValueString(int pos, int nPicOrTxtFlag, int nPosInLayer, int nObjectPosOfLayer,
			String pSpreadSheetToken);
	public boolean tmSetObjectDynamicObjectOrNot(int nPosInLayer,int nObjectPosOfLayer,boolean bDynamic)	
	{
		// The boolean goes through unchanged.
		return tmSetObjectDynamicObjectOrNot(mPos,nPosInLayer,nObjectPosOfLayer,bDynamic);
	}

	private native boolean tmSetObjectDynamicObjectOrNot(int pos,int nPosInLayer,int nObjectPosOfLayer,boolean bDynamic);			    
    

	public boolean tmSetPointObjectCoor(int nPosInLayer,int nObjectPosOfLayer,int nGeoX,int nGeoY)
	{
		// tmGetPointObjectCoor reads the point back.
		return tmSetPointObjectCoor(mPos,nPosInLayer,nObjectPosOfLayer,nGeoX,nGeoY);
	}
    
	private native boolean tmSetPointObjectCoor(int pos,int nPosInLayer,int nObjectPosOfLayer,int nGeoX,int nGeoY);	
	
	public M_POINT tmGetPointObjectCoor(int nPosInLayer,int nObjectPosOfLayer)
	{
		// Calls the native TM_GetPointObjectCoors and parses "x,y" with the same steps and failure
		// cases as getDesPointOfCrsAndDist.
		String jsonString = TM_GetPointObjectCoors(mPos,nPosInLayer,nObjectPosOfLayer);
		String[] strs = jsonString.split(",");
		M_POINT point=new M_POINT();
		point.x=Integer.parseInt(strs[0].toString());
		point.y=Integer.parseInt(strs[1].toString());
		return point;		
	}
	private native String TM_GetPointObjectCoors(int pos,int nPosInLayer,int nObjectPosOfLayer);	
	 
	
	public boolean tmSetPointObjectStyle(int nPosInLayer, int nObjectPosOfLayer, int nPicturePage, boolean bTextOrPicture,
			int nTextSize, int nTextColorR, int nTextColorG, int nTextColorB,
			String pStringOrSymbolName, String pTextFontOrSymbol, int nSymbolAngle, int dwFontColorR, int dwFontColorG,
			int dwFontColorB, boolean bFontNormal, boolean bAllUnderOrMiddle_HalignOrLine, int nHShift, int nVShift,
			int nSymbolLibIndex, int nSymbolColorStyle) {

		// All twenty style values go through unchanged.
		return tmSetPointObjectStyle(mPos, nPosInLayer, nObjectPosOfLayer, nPicturePage, bTextOrPicture,
				nTextSize, nTextColorR, nTextColorG, nTextColorB, pStringOrSymbolName, pTextFontOrSymbol,
				nSymbolAngle, dwFontColorR, dwFontColorG, dwFontColorB, bFontNormal, bAllUnderOrMiddle_HalignOrLine,
				nHShift, nVShift, nSymbolLibIndex, nSymbolColorStyle);
	}

	private native boolean tmSetPointObjectStyle(int pos, int nPosInLayer, int nObjectPosOfLayer, int nPicturePage,
			boolean bTextOrPicture, int nTextSize, int nTextColorR, int nTextColorG,
			int nTextColorB, String pStringOrSymbolName, String pTextFontOrSymbol, int nSymbolAngle, int dwFontColorR,
			int dwFontColorG, int dwFontColorB, boolean bFontNormal, boolean bAllUnderOrMiddle_HalignOrLine,
			int nHShift, int nVShift, int nSymbolLibIndex, int nSymbolColorStyle);	
	
	public boolean tmSetPointObjectStyleReferLibrary(int nMapID,int nLayerID,int nObjectID,boolean bIsCoder,int nR,int nG,int nB,
															float fTransParentRatio,float fRotateAngle) {

		// Nine values go through unchanged.
		return tmSetPointObjectStyleReferLibrary(mPos, nMapID, nLayerID, nObjectID, bIsCoder, nR, nG, nB, fTransParentRatio, fRotateAngle);
	}

	private native boolean tmSetPointObjectStyleReferLibrary(int pos,int nMapID,int nLayerID,int nObjectID,boolean bIsCoder,int nR,int nG,int nB,
																float fTransParentRatio,float fRotateAngle);	
	

	 public boolean UnloadHistoryTrackPoints(int nID)
	 {
		 // Counterpart of LoadHistoryTrackPoints.
		 return UnloadHistoryTrackPoints(mPos, nID);
	 }
	 	
	 
	 private native boolean UnloadHistoryTrackPoints(int pos, int nID);	 
	 
	 // 内存地图卸载
	 public boolean UnloadMapFromMemory(int nLibMapPos)
	 {
		 // Counterpart of LoadMapToMemory.
		 return UnloadMapFromMemory(mPos, nLibMapPos);
	 }

	 	 
	 private native boolean UnloadMapFromMemory(int pos, int nLibMapPos);	

	 public boolean UpdateUserMapFromLayersConfigureFile(String sJsonLayerCfgFile,boolean bExecutePatchFilesScript)
	 {
		 // The file path and the boolean go through unchanged.
		 return UpdateUserMapFromLayersConfigureFile(mPos,sJsonLayerCfgFile,bExecutePatchFilesScript);
	 }

	 native private boolean UpdateUserMapFromLayersConfigureFile(int pos,String sJsonLayerCfgFile,boolean bExecutePatchFilesScript);	
	 
	 public boolean ZoomInByScreenRect(int nClickX, int nClickY, int nLeftTopX, int nRightBtmX)
	 {
		 // Four ints go through unchanged.
		 return ZoomInByScreenRect(mPos, nClickX, nClickY, nLeftTopX, nRightBtmX);
	 }
	       
	 private native boolean ZoomInByScreenRect(int pos, int nClickX, int nClickY, int nLeftTopX, int nRightBtmX);	 
	 	 
	 public void ZoomS52SymbolOrFontSize(float Circle_Zoom_In_Out, float FontZoomIn_Out)
	 {
		 // Symbol ratio first, then font ratio.
		 ZoomS52SymbolOrFontSize(mPos, Circle_Zoom_In_Out, FontZoomIn_Out);
	 }
	 
	 native private void ZoomS52SymbolOrFontSize(int pos, float Circle_Zoom_In_Out, float FontZoomIn_Out);     	 
	    
	 // 根据屏幕点选择航点
	     public int SelectWayPointByScrnPoint(int nScrnPointX,int nScrnPointY)
	     {    	
	    	// Returns the native int unchanged.
	    	int nWayPoint = SelectWayPointByScrnPoint(mPos, nScrnPointX, nScrnPointY);
	         return nWayPoint;
	     }
	     	    
	     native private int SelectWayPointByScrnPoint(int pos, int nScrnPointX,int nScrnPointY);	     
	     
	     // 根据屏幕点选择航路，返回航路ID
	     public int SelectRouteIdByScrnPoint(int nScrnPointX,int nScrnPointY)
	     {    	
	    	// Returns the native int unchanged.
	    	int nAisTargetID = SelectRouteIdByScrnPoint(mPos, nScrnPointX, nScrnPointY);
	         return nAisTargetID;
	     }
	     
	    
	     private native int SelectRouteIdByScrnPoint(int pos, int nScrnPointX,int nScrnPointY);	 
	      
	     
	     public M_POINT getCurrentAimPoint()
	     {
	    	 // Parses the native "x,y" aim point with the same steps and failure cases as
	    	 // getDesPointOfCrsAndDist.
	    	 String jsonString = GetCurrentAimPoint(mPos);
	    	M_POINT point=new M_POINT();
	    	String[] strs = jsonString.split(",");
			point.x=Integer.parseInt(strs[0].toString());
			point.y=Integer.parseInt(strs[1].toString());	    	
	         return point;
	     }
	     
	         
	     
	     private native String GetCurrentAimPoint(int pos);	 
	        

	     public int[] GetShipsPosByGeoCircleArea(int nGeoPointX, int nGeoPointY, int nDis)
	     {
	 
	     	// Returns the native int array directly.
	     	return GetShipsPosByGeoCircleArea(mPos, nGeoPointX, nGeoPointY, nDis);
	     }
	     	    
	     private native int[] GetShipsPosByGeoCircleArea(int pos, int nGeoPointX, int nGeoPointY, int nDis);	   

	     public boolean ClearOwnShipHistoryTracks(){
	    	 // Clears this slot's own-ship history tracks.
	    	 return ClearOwnShipHistoryTracks(mPos);
	     }
	     
	     private native boolean ClearOwnShipHistoryTracks(int pos);	 
	    
	     public boolean SetHighLightObject(int nObjectGeoType,int bExchangeForegroundAndBackColor,int nFaceBakIdx,
                 						int nFaceFntIdx,int nFacePatternIdx,int nLineStyleElementIdx,int nSpreadSheetToken,
                 						int nSymPackageCmtVtor,int nSymPage,int nSymbolPos,int nJunX,int nJunY,
                 						int nAddAttrCount,int nPosOfExtraAttr,boolean bObjectLine_Text_DiffLayer,boolean bWaitMoment,int nSymbolDepth)
	     {
	    	// Same parameter list as HighLightSelectedObject, but a different native entry,
	    	// SetHighLightObject.
	    	return SetHighLightObject(mPos, nObjectGeoType, bExchangeForegroundAndBackColor, nFaceBakIdx, nFaceFntIdx,
                    nFacePatternIdx, nLineStyleElementIdx, nSpreadSheetToken,
                    nSymPackageCmtVtor, nSymPage, nSymbolPos, nJunX, nJunY,
                    nAddAttrCount, nPosOfExtraAttr, bObjectLine_Text_DiffLayer, bWaitMoment, nSymbolDepth);
	     }
	     	    
	     private native boolean SetHighLightObject(int pos, int nObjectGeoType,int bExchangeForegroundAndBackColor,int nFaceBakIdx,
             							int nFaceFntIdx,int nFacePatternIdx,int nLineStyleElementIdx,int nSpreadSheetToken,
             							int nSymPackageCmtVtor,int nSymPage,int nSymbolPos,int nJunX,int nJunY,
             							int nAddAttrCount,int nPosOfExtraAttr,boolean bObjectLine_Text_DiffLayer,boolean bWaitMoment,int nSymbolDepth);	 	    

	     public void SetIfShowFishArea(boolean bshow)
	     {
	    	 // GetIfShowFishArea reads this back.
	    	 SetIfShowFishArea(mPos, bshow);
	     }
	     
	     private native void SetIfShowFishArea(int pos, boolean bshow);	       
	     
	    
	     public boolean GetIfShowFishArea()
	     {
	    	 // Counterpart of SetIfShowFishArea.
	    	 return GetIfShowFishArea(mPos);
	     }
	     
	     private native boolean GetIfShowFishArea(int pos);	   

	     public boolean SetFishAreaShowScale(float fNormal,float fSmall)
	     {
	    	 // The two floats go through unchanged.
	    	 return SetFishAreaShowScale(mPos, fNormal, fSmall);
	     }
	     private native boolean SetFishAreaShowScale(int pos, float fNormal,float fSmall);	 	    

	     
	     public void SetFishAreaLineStyle(int nSolid, int nWidth, int nRed ,int nGreen,int nBlue)
	     {
	    	 	// Five ints go through unchanged.
	    	 	SetFishAreaLineStyle(mPos, nSolid, nWidth, nRed, nGreen, nBlue);
	     }
	     
	     private native void SetFishAreaLineStyle(int pos, int nSolid, int nWidth, int nRed ,int nGreen,int nBlue);	  

	     public String  SelectFishAreaByGeoPoint(int nGeoX,int nGeoY)
	     {
	    	 // Returns the native string; GetFishAreaGeo and SetFishAreaHightLight take an area
	    	 // signature string.
	    	 return SelectFishAreaByGeoPoint(mPos, nGeoX, nGeoY);
	     }
	     
	     private native String SelectFishAreaByGeoPoint(int pos, int nGeoX,int nGeoY);		 

	     public MRECT GetFishAreaGeo(String  pAreaSignature)
	     {
	    	 // The reply is split on commas into four integers. Non-numeric text throws
	    	 // NumberFormatException, and fewer than four parts throws
	    	 // ArrayIndexOutOfBoundsException.
	    	 String jsonString = GetFishAreaGeo(mPos, pAreaSignature);
	    	 String[] strs = jsonString.split(",");
	    	 MRECT rect = new MRECT();
	    	 // The fields are filled in reply order: left-top X, right-down X, right-down Y,
	    	 // left-top Y. For "10,20,30,40" that gives leftTopPointX 10, rightDownPointX 20,
	    	 // rightDownPointY 30 and leftTopPointY 40.
	    	 rect.leftTopPointX = Integer.parseInt(strs[0]);
	    	 rect.rightDownPointX = Integer.parseInt(strs[1]);
	    	 rect.rightDownPointY = Integer.parseInt(strs[2]);
	    	 rect.leftTopPointY = Integer.parseInt(strs[3]);
	    	 return rect;
	     }
	     
	     private native String GetFishAreaGeo(int pos, String  pAreaSignature);		
	    
	     public MRECT GetFishAreaAndSmallNumbolGeo(String  pAreaSignature)
	     {
	    	 // Same four-field order and failure cases as GetFishAreaGeo, read from a different
	    	 // native entry.
	    	 String jsonString = GetFishAreaAndSmallNumbolGeo(mPos, pAreaSignature);
	    	 String[] strs = jsonString.split(",");
	    	 MRECT rect = new MRECT();
	    	 rect.leftTopPointX = Integer.parseInt(strs[0]);
	    	 rect.rightDownPointX = Integer.parseInt(strs[1]);
	    	 rect.rightDownPointY = Integer.parseInt(strs[2]);
	    	 rect.leftTopPointY = Integer.parseInt(strs[3]);
	    	 return rect;
	     }
	     
	     private native String GetFishAreaAndSmallNumbolGeo(int pos, String  pAreaSignature);	    
	     
	     public void SetFishAreaHightLight(String  pAreaSignature, int nRed  ,int nGreen,int nBlue,int nPicWidthAbs)
	     {
	    	 // The colour components and width go through unchanged.
	    	 SetFishAreaHightLight(mPos, pAreaSignature, nRed, nGreen, nBlue, nPicWidthAbs);
	     }
	     
	     private native void SetFishAreaHightLight(int pos, String  pAreaSignature, int nRed  ,int nGreen,int nBlue,int nPicWidthAbs);	
	     
	     public String GetHightLightFishArea()
	     {
	    	// Returns the native string unchanged.
	    	return GetHightLightFishArea(mPos);
	     }
	     	    
	     private native String GetHightLightFishArea(int pos);	 
	     
	     public boolean GetIfGeoPointInDepare(int nGeoX,int nGeoY)
	     {
	    	 // Returns the native boolean unchanged.
	    	 return GetIfGeoPointInDepare(mPos, nGeoX, nGeoY);
	     }
	     private native boolean GetIfGeoPointInDepare(int pos, int nGeoX,int nGeoY);
	      
	     public void SetS52LayerDisplayInfo(List<S52LayerDisplayInfo> displayInfoList)
	     {
	    	// An empty list leaves the stored ranges untouched; a non-empty list replaces them
	    	// all. The element references are added as they are, so later changes to those objects
	    	// show up in SetS52LayerDisplay.
	    	if(displayInfoList.size() > 0){
	    		// The list is static, so the replacement applies to every instance.
	    		m_arrS52LayerDisplayInfo.clear();
	    		for(int i = 0; i < displayInfoList.size();i++){
	    			m_arrS52LayerDisplayInfo.add(displayInfoList.get(i));
	    		}
	    	}
	     }

	     public void SetIfUseS52LayerDisplaySet(Boolean bUseS52LayerDispalySet)
	     {
	    	// The flag is static and shared by all instances; passing null makes the next
	    	// SetCurrentScale throw when it unboxes the flag.
	    	m_bUseS52LayerDispalySet = bUseS52LayerDispalySet;
	     }	

	 	// 根据比例尺设置各S52图层是否绘制
	 	private void SetS52LayerDisplay(float fValue)
	 	{
	    	// Switches each listed layer on or off, based on its enable flag and its inclusive
	    	// scale range. The native SetLayerDrawOrNot is called directly with -1 as the map
	    	// index.
	    	S52LayerDisplayInfo s52Info= null;
	    	int nSize = m_arrS52LayerDisplayInfo.size();
	    	for(int i = 0; i< nSize;i++){
	    		s52Info = m_arrS52LayerDisplayInfo.get(i);
	    		if(s52Info.bShowOrNot==true){
	    			// Both ends of the range count. With minScale 1000 and maxScale 50000, a value
	    			// of 50000 shows the layer and 50001 hides it.
	    			if((s52Info.minScale <= fValue) && (s52Info.maxScale >= fValue))
	    				SetLayerDrawOrNot(mPos, -1,s52Info.pos, true);
	    			else
	    				SetLayerDrawOrNot(mPos, -1,s52Info.pos, false);
	    		}
	    		else{
	    			// A disabled entry always hides its layer, whatever the scale.
	    			SetLayerDrawOrNot(mPos, -1,s52Info.pos, false);	    			
	    		}
	    	}
		}
	 	
	    public S52LayerDisplayInfo GetS52LayerDisplaySetInfo(int nPos)
	    {
	    	// Returns the first entry whose pos matches, in list order, or null when none matches
	    	// or the list is empty.
	    	S52LayerDisplayInfo s52Info= null;
	    	int nSize = m_arrS52LayerDisplayInfo.size();
	    	for(int i = 0; i< nSize;i++){
	    		s52Info = m_arrS52LayerDisplayInfo.get(i);
	    		if(s52Info.pos==nPos)
	    			return s52Info;
	    	}	
	    	
	    	return null;
	    }

	    public int GetOtherVeseelCurrentTrackPointCount(int nVesselId){
	    	// Takes a vessel identifier and returns the native int.
	    	return GetOtherVeseelCurrentTrackPointCount(mPos, nVesselId);
	    }
	    native private int GetOtherVeseelCurrentTrackPointCount(int pos,int nVesselId);    
	    
	    public int GetOwnShipCurrentTrackPointCount(){
	    	// Returns the native count for the own ship.
	    	return GetOwnShipCurrentTrackPointCount(mPos);
	    }
	    native private int GetOwnShipCurrentTrackPointCount(int pos);  	    
	    
	    public void SetYimapEncFileExtension(String pTxtExtension,String pBinaryExtension){
	    	// Text extension first, then binary extension.
	    	SetYimapEncFileExtension(mPos, pTxtExtension, pBinaryExtension);
	    }
	    native private void SetYimapEncFileExtension(int pos, String pTxtExtension,String pBinaryExtension);  
	    
	    /**
	     * Counterpart of SetYimapEncFileExtension.
	     */
	    public String GetYimapEncFileExtension(){
	    	return GetYimapEncFileExtension(mPos);
	    }
	    native private String GetYimapEncFileExtension(int pos);  
	    
	    public int[] GetParaOfPolyGeoLine(float fRateOfDouglasUrPeuckerSectionOfOneMinute, float fGeoLineMagintictudeMultipleTimes, int[] pGeoX, int[] pGeoY, int nCoorCount){
	    	// Two floats, then the arrays and count; the native int array is returned directly.
	    	return GetParaOfPolyGeoLine(mPos, fRateOfDouglasUrPeuckerSectionOfOneMinute, fGeoLineMagintictudeMultipleTimes, pGeoX, pGeoY, nCoorCount);
	    }
	    native private int[] GetParaOfPolyGeoLine(int pos, float fRateOfDouglasUrPeuckerSectionOfOneMinute, float fGeoLineMagintictudeMultipleTimes, int[] pGeoX, int[] pGeoY, int nCoorCount);  
	    
	    public ObjectArrayInfo tmSelectObjectsByScrnPo(int nX, int nY)
	    {
	    	// Editable-layer counterpart of selectObjectsByScrnPo, using the same ObjectArrayInfo
	    	// parser.
	    	String jsonString = tmSelectObjectsByScrnPo(mPos, nX, nY);
	    	ObjectArrayInfo info = ObjectArrayInfo.String2ObjectArrayInfo(jsonString);
	    	return info;
	    }	    
	    
	    private native String tmSelectObjectsByScrnPo(int pos, int nX, int nY); 

		public void SetDepcntColorInfo(List<DepcntColorInfo> colorInfoList)
		{
	    	// Makes one native call per entry, in list order, and ignores each call's boolean
	    	// result; an empty list makes no calls.
	    	DepcntColorInfo dpInfo= null;
	    	if(colorInfoList.size() > 0){
	    		for(int i = 0; i < colorInfoList.size();i++){
	    			dpInfo = colorInfoList.get(i);
	    			SetDepcntColorByDepth(mPos, dpInfo.depth,dpInfo.bShow,dpInfo.colorR,dpInfo.colorG,dpInfo.colorB);
	    		}
	    	}
		}	
		
		public void ClearDepcntColor()
		{
			// Clears the colours set through SetDepcntColorInfo.
			ClearDepcntColor(mPos);
		}	
		
		public void SetCoalneColor(int nRed, int nGreen, int nBule)
		{
			// ClearCoalneColor clears it.
			SetCoalneColor(mPos, nRed, nGreen, nBule);
		}	    	     
		
		public void ClearCoalneColor()
		{
			// Counterpart of SetCoalneColor.
			ClearCoalneColor(mPos);
		}		

		/**
		 * Called only from SetDepcntColorInfo, once per list entry.
		 */
		native private boolean SetDepcntColorByDepth(int pos, int depth,boolean bShow,int colorR,int colorG,int colorB);   
		native private void ClearDepcntColor(int pos);      
        native private void SetCoalneColor(int pos, int nRed, int nGreen, int nBule);
        native private void ClearCoalneColor(int pos);

        
		
		public boolean tmSetObjectAsSpecialType(int nLayerPosInMap,int nObjectPosOfLayer,int nObjectType)
		{
			// Three ints go through unchanged.
			return tmSetObjectAsSpecialType(mPos,nLayerPosInMap,nObjectPosOfLayer,nObjectType);
		}
		
	    native private boolean tmSetObjectAsSpecialType(int pos,int nLayerPosInMap,int nObjectPosOfLayer,int nObjectType);	 
	    
	    public boolean tmSetPointLayerStyleReferLibrary(int nLayerID,int nFeatureID,boolean bIsCoder,int nR,int nG,int nB,
	    		float fTransParentRatio,int nPictureID,boolean bOnScrnRect,boolean bShowText,String pHaloTextContent,
	    		String pHaloTextFont,int nHaloTextSize,int nTextColorR,int nTextColorG,int nTextColorB,
	    		boolean bFontBold,boolean bFontItalic,int nLeftTopX,int nLeftTopY,int nPictureWidth,int nPictureHeight)
	    {
	    	// All twenty-two style values go through unchanged.
	    	return tmSetPointLayerStyleReferLibrary(mPos, nLayerID, nFeatureID, bIsCoder, nR, nG, nB, fTransParentRatio,
    				nPictureID, bOnScrnRect, bShowText, pHaloTextContent, pHaloTextFont, nHaloTextSize,
    				nTextColorR, nTextColorG, nTextColorB, bFontBold, bFontItalic, nLeftTopX, nLeftTopY,
    				nPictureWidth, nPictureHeight);
	    }
	        
	    private native boolean tmSetPointLayerStyleReferLibrary(int pos,int nLayerID,int nFeatureID,boolean bIsCoder,int nR,int nG,int nB,
	    		float fTransParentRatio,int nPictureID,boolean bOnScrnRect,boolean bShowText,String pHaloTextContent,
	    		String pHaloTextFont,int nHaloTextSize,int nTextColorR,int nTextColorG,int nTextColorB,
	    		boolean bFontBold,boolean bFontItalic,int nLeftTopX,int nLeftTopY,int nPictureWidth,int nPictureHeight);

	  
	    public boolean tmSetLineLayerStyleReferLibrary(int nLayerID, int nFeatureID, int nPenColorR, int nPenColorG, int nPenColorB,
	    		boolean bSolid, int nPenThickness, int nPenStyle, int nLibLineStyleIDToDraw, int nSymbolID,
	    		boolean bPenWidthAndStyleFromLibLineStyle, boolean bShowPicture, String pHaloTextContent, String pHaloTextFont,
	    		int nHaloTextSize, int nTextColorR, int nTextColorG, int nTextColorB, boolean bPoint, boolean bFontBold,
	    		boolean bFontItalic, int nSymbolPageID, int nSymbolHandle)
	    {
	    	// All twenty-three style values go through unchanged.
	    	return tmSetLineLayerStyleReferLibrary(mPos, nLayerID, nFeatureID, nPenColorR, nPenColorG, nPenColorB,
    				bSolid, nPenThickness, nPenStyle, nLibLineStyleIDToDraw, nSymbolID,
    				bPenWidthAndStyleFromLibLineStyle, bShowPicture, pHaloTextContent, pHaloTextFont,
    				nHaloTextSize, nTextColorR, nTextColorG, nTextColorB, bPoint, bFontBold,
    				bFontItalic, nSymbolPageID, nSymbolHandle);
	    }
	        
	    private native boolean tmSetLineLayerStyleReferLibrary(int pos,int nLayerID,int nFeatureID,int nPenColorR,int nPenColorG,int nPenColorB,
	    		boolean bSolid,int nPenThickness,int nPenStyle,int nLibLineStyleIDToDraw,int nSymbolID,
	    		boolean bPenWidthAndStyleFromLibLineStyle,boolean bShowPicture,String pHaloTextContent,String pHaloTextFont,
	    		int nHaloTextSize,int nTextColorR,int nTextColorG,int nTextColorB,boolean bPoint,boolean bFontBold,
	    		boolean bFontItalic,int nSymbolPageID,int nSymbolHandle);

	    // bPenOnSolid 线是否为实线
	    // nPenStyle = (PS_SOLID,PS_DASH,PS_DOT);
	    public boolean tmSetFaceLayerStyleReferLibrary(int nLayerID, boolean bOnTransparent, int nNormalFillTranslucentPercent,
	    		boolean bFill, int nFillStyle, int nFillColorR, int nFillColorG, int nFillColorB,
	    		boolean bPenWidthAndStyleFromLibLineStyle, int nPaintLibLineStyleIDAsPenWidthAndStyle, int nIDRatioOfFillColor,
	    		int nPenThickness, boolean bPenOnSolid, int nPenStyle, int nPenColorR, int nPenColorG, int nPenColorB,
	    		boolean bReferSymbolLib, int nPaintSymbolIDIfSetAsSymbolFaceStyle, int nSymbolHandle, int nSymPageID,
	    		int nSymbolID, boolean bOnCross, boolean bShowText, String pHaloTextContent, String pHaloTextFont,
	    		int nHaloTextSize, int nTextColorR, int nTextColorG, int nTextColorB, boolean bFontBold,
	    		boolean bFontItalic, boolean bFontUnderline, int nHShift, int nVShift) {

	        // All thirty-five style values go through in the declared order; the native boolean is
	        // returned.
	        return tmSetFaceLayerStyleReferLibrary(mPos, nLayerID, bOnTransparent, nNormalFillTranslucentPercent, bFill, nFillStyle,
        		nFillColorR, nFillColorG, nFillColorB, bPenWidthAndStyleFromLibLineStyle,
        		nPaintLibLineStyleIDAsPenWidthAndStyle, nIDRatioOfFillColor, nPenThickness, bPenOnSolid, nPenStyle, nPenColorR, nPenColorG, nPenColorB,
        		bReferSymbolLib, nPaintSymbolIDIfSetAsSymbolFaceStyle, nSymbolHandle, nSymPageID, nSymbolID, bOnCross, bShowText,
        		pHaloTextContent, pHaloTextFont, nHaloTextSize, nTextColorR, nTextColorG, nTextColorB, bFontBold, bFontItalic,
        		bFontUnderline, nHShift, nVShift);
	    }
	    	        
	    private native boolean tmSetFaceLayerStyleReferLibrary(int pos, int nLayerID, boolean bOnTransparent, int nNormalFillTranslucentPercent,
	    		boolean bFill, int nFillStyle, int nFillColorR, int nFillColorG, int nFillColorB,
	    		boolean bPenWidthAndStyleFromLibLineStyle, int nPaintLibLineStyleIDAsPenWidthAndStyle, int nIDRatioOfFillColor,
	    		int nPenThickness, boolean bPenOnSolid, int nPenStyle, int nPenColorR, int nPenColorG, int nPenColorB,
	    		boolean bReferSymbolLib, int nPaintSymbolIDIfSetAsSymbolFaceStyle, int nSymbolHandle, int nSymPageID,
	    		int nSymbolID, boolean bOnCross, boolean bShowText, String pHaloTextContent, String pHaloTextFont,
	    		int nHaloTextSize, int nTextColorR, int nTextColorG, int nTextColorB, boolean bFontBold,
	    		boolean bFontItalic, boolean bFontUnderline, int nHShift, int nVShift);
    
    private native boolean SetGeoObjectScaleMin(int pos, int nMapIdx, int nLayerIdx, int nObjectPosOfLayer, float fScaleMin);	
    
    private native boolean GetDrawRadarOrNot(int pos);
    
    private native boolean GetDrawerPastingByMemScrn(int pos);
    
    private native int GetGeoCoorMultiFactor(int pos);
    
    private native boolean GetLanguage(int pos);
    
    private native boolean IsGeoObjectNearPoint(int pos, int nMapPos, int nLayerPos, int nObjectPos, int nGeoX, int nGeoY, int nDist);
    
    private native boolean RenameLibMap(int pos, int nLibMapPos, String sNewName);
    
    private native void SaveMapLibBasicInfo(int pos);
    
    private native boolean SaveMemScrnToImageFile(int pos, String sFileName, int nLeftTopX, int nLeftTopY, int nRightDownX, int nRightDownY, int nImageType);
    
    private native boolean SaveS57MemMapToFile(int pos, int nMemMapPos, String sFileName, boolean bOverwrite);
    
    private native boolean SaveScrnToBmpFile(int pos, int nLeftTopX, int nLeftTopY, int nRightDownX, int nRightDownY, String sFileName);
    
    private native int SaveScrnToBmpFileStream(int pos, String sBuffer, int nBufferLen);
    
    private native void SaveSymbolsToFile(int pos);
    
    private native boolean SelectGeoObjectByLineSection(int pos, int nMapPos, int nLayerPos, int nObjectPos, int nStartX, int nStartY, int nEndX, int nEndY, float fDist);
    
    private native void SetDeviceID(int pos, int nDeviceID);
    
    private native void SetDrawRadarOrNot(int pos, boolean bDraw);
    
    private native void SetDrawerPastingByMemScrn(int pos, boolean bPasting);
    
    /**
     * Declared without a slot argument, unlike almost all the other natives here.
     */
    private native void SetIfOnAutoLoadMapMode(boolean bOn);
    
    private native void SetIfOnDrawRadarMode(int pos, boolean bOn);
    
    private native void SetIfUseSafeDepthLineDectect(int pos, boolean bUse, boolean bAlarm);
    
    private native void SetIfUseScaleMin(int pos, boolean bUse);
    
    private native void SetIfUseTextOutLineEffect(int pos, boolean bUse);
    
    private native void SetLanguage(int pos, boolean bLanguage);
    
    private native void SetMemMapsCurrentScale(int pos, float fScale);
    
    private native boolean TextOutAtPoint(int pos, String sText, int nScrnX, int nScrnY);
    
    private native boolean tmAddOnePointToLineOrFaceObject(int pos, int nLayerPos, int nObjectPos, int nPointPos, int nGeoX, int nGeoY);
    
    private native String tmGetLayerName(int pos, int nLayerPos);
    
    private native boolean tmSetArcTypeLineObjectParams(int pos, int nLayerPos, int nObjectPos, boolean bArc, int nCenterX, int nCenterY,
    		boolean bSetRadius, float fRadius, boolean bSetStartAngle, float fStartAngle, boolean bSetEndAngle, float fEndAngle);
    
    private native boolean tmSetSectorTypeLineObjectParams(int pos, int nLayerPos, int nObjectPos, boolean bSector, int nCenterX, int nCenterY,
    		boolean bSetInnerRadius, float fInnerRadius, boolean bSetOuterRadius, float fOuterRadius,
    		boolean bSetStartAngle, float fStartAngle, boolean bSetEndAngle, float fEndAngle);
    
    private native void tmSetTargetForRedoOperation(int pos);
    
    private native void tmUndo(int pos);
    
    private native boolean tmUpdateUserMapFromLayersCfgFile(int pos, String sCfgFile, boolean bExecutePatchFilesScript);
    
    /**
     * Public native with no slot argument, so it does not address this instance's mPos.
     */
    public native void SetDragBackGroundColor(int nRed, int nGreen, int nBlue);
}
