package cn.dialog;

// 只作 MainT4Fragment 的字段类型
public class ProgressDialogUtil {
}
