-- 内置数据库 res/raw/huatai_hrm 的源文件（SplashActivity 首次启动时复制到 databases/huatai_hrm.db）。
-- 重新生成：python3 -c "import sqlite3,os; f='src/main/res/raw/huatai_hrm'; os.path.exists(f) and os.remove(f); c=sqlite3.connect(f); c.executescript(open('src/main/sql/huatai_hrm.sql',encoding='utf-8').read()); c.commit()"
-- region：行政区划，6位编码。市的区县编码为市编码前4位加2位；北京、上海两市的区县为省级编码前2位加4位。
-- 列名须为 Code、Name（程序按此列名读取）。

CREATE TABLE region (Code TEXT, Name TEXT);
INSERT INTO region (Code, Name) VALUES
('110000', '北京市'),
('110101', '东城区'),
('110102', '西城区'),
('110105', '朝阳区'),
('110108', '海淀区'),
('310000', '上海市'),
('310101', '黄浦区'),
('310104', '徐汇区'),
('310105', '长宁区'),
('310115', '浦东新区'),
('320000', '江苏省'),
('320100', '南京市'),
('320102', '玄武区'),
('320104', '秦淮区'),
('320105', '建邺区'),
('320106', '鼓楼区'),
('320500', '苏州市'),
('320505', '虎丘区'),
('320506', '吴中区'),
('320507', '相城区'),
('320508', '姑苏区'),
('320509', '吴江区'),
('340000', '安徽省'),
('340100', '合肥市'),
('340102', '瑶海区'),
('340103', '庐阳区'),
('340104', '蜀山区'),
('340111', '包河区'),
('340200', '芜湖市'),
('340202', '镜湖区'),
('340203', '弋江区'),
('340207', '鸠江区');

-- position_second：职位大类；position_thrid：职位小类，sid 为所属大类的 id。
CREATE TABLE position_second (id INTEGER, name TEXT);
INSERT INTO position_second (id, name) VALUES
(1, '普工/技工'),
(2, '餐饮/服务'),
(3, '建筑/装修'),
(4, '司机/物流'),
(5, '销售/客服'),
(6, 'IT/技术');

CREATE TABLE position_thrid (name TEXT, sid INTEGER);
INSERT INTO position_thrid (name, sid) VALUES
('普工', 1),
('电工', 1),
('钳工', 1),
('焊工', 1),
('服务员', 2),
('厨师', 2),
('收银员', 2),
('木工', 3),
('油漆工', 3),
('瓦工', 3),
('司机', 4),
('送货员', 4),
('叉车工', 4),
('销售', 5),
('客服', 5),
('程序员', 6),
('网管', 6);
