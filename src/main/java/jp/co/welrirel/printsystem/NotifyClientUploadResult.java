package jp.co.welrirel.printsystem;

/**
 * 転送結果を通知するための抽象クラス.
 */
public abstract class NotifyClientUploadResult {

    /**
     * 正常終了通知.
     */
    protected abstract void uploadFinish();

    /**
     * キャンセル要求通知.
     */
    protected abstract void uploadCancel();

    /**
     * PINコードエラー通知.
     */
    protected abstract void notifyErrorPinCode();

    /**
     * 操作種別不一致通知.
     */
    protected abstract void notifyOperationUnmatch();
}
