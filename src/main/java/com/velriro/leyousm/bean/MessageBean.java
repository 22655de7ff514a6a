/*
 * Carries one chat message: timestamps, content, sender and receiver details, optional target
 * fields for messages about an item, and read and send status. Every field is a plain
 * getter/setter pair. isRead and sunccess start at non-zero defaults, so a freshly built bean
 * already reports a status before any setter runs. toString lists the core message and status
 * fields and then appends BaseBean's own toString.
 */
package com.velriro.leyousm.bean;

/*
 * 本类还可以用于封装 IM即时通讯类 时间、内容、发送者，接受者
 * 
 */
public class MessageBean extends BaseBean {

	
	private static final long serialVersionUID = 1L;
	
	/**
	 * postTime and createTime are both longs set independently; nothing here derives one from the
	 * other.
	 */
	private long postTime;//自定义的字段
	private long createTime;
	
	private String content;//自定义内容主体的地方
	
	/**
	 * The capitalised name is kept as is; getSender and setSender map onto it, and the setter can
	 * assign without this. because the parameter differs in case.
	 */
	private int Sender;
	
	private int senderMerchants;
	private int senderDel;
	private String senderName;
	private String senderPic;
	
	private int receiver;
	
	private int receiverMerchants;
	private int receiverDel;
	private String receiverName;
	private String receiverPic;
	// 目标Id + 内容 + 价格 
	private int msgType = 0;	 	
	private String targetId;
	private String targetDesc;
	private String targetPrice;
	private String shopId;
	/**
	 * Plain counter with no bounds check; it holds any int the caller stores.
	 */
	private int unReadCounts;
	
	
	public int getMsgType() {
		return msgType;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	public String getTargetId() {
		return targetId;
	}
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	public String getTargetDesc() {
		return targetDesc;
	}
	public void setTargetDesc(String targetDesc) {
		this.targetDesc = targetDesc;
	}
	public String getTargetPrice() {
		return targetPrice;
	}
	public void setTargetPrice(String targetPrice) {
		this.targetPrice = targetPrice;
	}
	
	
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public int getUnReadCounts() {
		return unReadCounts;
	}
	public void setUnReadCounts(int unReadCounts) {
		this.unReadCounts = unReadCounts;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getSender() {
		return Sender;
	}
	public void setSender(int sender) {
		Sender = sender;
	}
	public int getSenderMerchants() {
		return senderMerchants;
	}
	public void setSenderMerchants(int senderMerchants) {
		this.senderMerchants = senderMerchants;
	}
	public int getSenderDel() {
		return senderDel;
	}
	public void setSenderDel(int senderDel) {
		this.senderDel = senderDel;
	}
	
	
	public String getSenderName() {
		return senderName;
	}
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
	public int getReceiver() {
		return receiver;
	}
	public void setReceiver(int receiver) {
		this.receiver = receiver;
	}
	public int getReceiverMerchants() {
		return receiverMerchants;
	}
	public void setReceiverMerchants(int receiverMerchants) {
		this.receiverMerchants = receiverMerchants;
	}
	public int getReceiverDel() {
		return receiverDel;
	}
	public void setReceiverDel(int receiverDel) {
		this.receiverDel = receiverDel;
	}
	
	
	public String getReceiverName() {
		return receiverName;
	}
	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
	public int getIsSender() {
		return isSender;
	}
	public void setIsSender(int isSender) {
		this.isSender = isSender;
	}
	public long getPostTime() {
		return postTime;
	}
	public void setPostTime(long postTime) {
		this.postTime = postTime;
	}
	public String getSenderPic() {
		return senderPic;
	}
	public void setSenderPic(String senderPic) {
		this.senderPic = senderPic;
	}
	public String getReceiverPic() {
		return receiverPic;
	}
	public void setReceiverPic(String receiverPic) {
		this.receiverPic = receiverPic;
	}
	public int getIsRead() {
		return isRead;
	}
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
	/**
	 * Declared after its accessors, which Java allows. It starts at -1, which is none of the
	 * listed codes, so a bean that was never marked reads as having no read state.
	 */
	private int isRead = -1;// 0,已读,1，未读2，发送失败
	public int getDialogId() {
		return dialogId;
	}
	public void setDialogId(int dialogId) {
		this.dialogId = dialogId;
	}
	private int dialogId;
	/**
	 * Read through getIsSender and setIsSender, which are declared earlier; it defaults to 0.
	 */
	private int isSender;
	/**
	 * Defaults to 2, the init code, so a new message counts as neither succeeded nor failed until
	 * it is set.
	 */
	private int sunccess = 2;//0，sucess,1,failed,2,init
	public int getSunccess() {
		return sunccess;
	}
	public void setSunccess(int sunccess) {
		this.sunccess = sunccess;
	}
	@Override
	public String toString() {
		return "MessageBean [postTime=" + postTime + ", createTime="
				+ createTime + ", content=" + content + ", Sender=" + Sender
				+ ", senderMerchants=" + senderMerchants + ", senderDel="
				+ senderDel + ", senderName=" + senderName + ", senderPic="
				+ senderPic + ", receiver=" + receiver + ", receiverMerchants="
				+ receiverMerchants + ", receiverDel=" + receiverDel
				+ ", receiverName=" + receiverName + ", receiverPic="
				+ receiverPic + ", isRead=" + isRead + ", dialogId=" + dialogId
				+ ", isSender=" + isSender
				+ ", sunccess=" + sunccess
				+ ", toString()=" + super.toString() + "]";
	}
	

	
	
	
}
