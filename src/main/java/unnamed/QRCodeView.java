/*
 * Screen that receives the QR code content from QRCodePresenter.
 */
package unnamed;

public interface QRCodeView extends ActivityHost {
    void showQRCode(String content);
}
