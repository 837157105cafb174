package jp.co.welrirel.printsystem;

/**
 * アップロード結果通知（送信トレイ）のクラス。
 */
public class NotifySendTrayUploadResult extends NotifyClientUploadResult {

    /**
     *
     * ピンコード誤り通知のメソッド。
     *
     * <p>（何もしない）
     */
    @Override
    protected void notifyErrorPinCode() {
    }

    /**
     *
     * 操作不一致通知のメソッド。
     *
     * <p>（何もしない）
     */
    @Override
    protected void notifyOperationUnmatch() {
    }

    /**
     * キャンセル通知のメソッド。
     *
     * <p>（何もしない）
     */
    @Override
    protected void uploadCancel() {
    }

    /**
     * 完了通知（完了時）のメソッド。
     *
     * <p>（何もしない）
     */
    @Override
    protected void uploadFinish() {
    }

}
