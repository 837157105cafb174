/*
 * Declares the three lifecycle hooks that every implementing presenter must provide.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter;

/**
 * Presenterの基本機能を記述するinterfaceです。
 * ライフサイクルに合わせて共通して利用されるメソッドを提供します。
 */
public interface BasePresenter {

    void onCreateView();

    void onCreate();

    void onResume();

}
