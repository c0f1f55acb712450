package kr.co.dalvenor.android.common.util.view;

import android.app.Service;

/**
 * 추상 Base 서비스 클래스이다.
 */
public abstract class IntentServiceEx extends Service {
}
