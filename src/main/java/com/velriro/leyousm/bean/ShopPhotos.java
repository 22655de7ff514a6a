package com.velriro.leyousm.bean;

/**
 * A photo of a shop: the picture name and the shop it belongs to.
 */
public class ShopPhotos extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String foto;
	/**
	 * Text here, as in NewsBean, while CommentBean keeps shopId as an int.
	 */
	private String shopId;

	public String getFoto() {
		return foto;
	}

	public void setFoto(String foto) {
		this.foto = foto;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	@Override
	public String toString() {
		return "ShopPhotos [foto=" + foto + ", shopId=" + shopId + ", toString()=" + super.toString() + "]";
	}

}
